package com.mitanor.cornassit.main.cornfield.data.bean;

/**
 * This class is not Serializable, unlike the posting it wraps. getPosting returns null until
 * setPosting runs.
 */
public class CornFieldHotRecomInfo {
	private CornFieldHotRecomInfo$PostingEntity posting;

	public void setPosting(CornFieldHotRecomInfo$PostingEntity posting) {
		this.posting = posting;
	}

	public CornFieldHotRecomInfo$PostingEntity getPosting() {
		return posting;
	}

}
