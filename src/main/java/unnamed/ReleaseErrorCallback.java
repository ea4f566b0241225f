/*
 * Closes the vote screen's progress dialog and shows the failure toast when the request fails.
 */
package unnamed;

import com.mitanor.cornassit.R;

class ReleaseErrorCallback implements ErrorListener {

	final HotVoteFragment outer;
	ReleaseErrorCallback(HotVoteFragment owner) {
		outer = owner;
	}

	@Override
	public void onError(RequestError reason) {
		outer.dismissProgress();
		AppUtil.showToast(R.string.cornfield_hot_release_failure);
	}
	
}
