/*
 * Handles a tap on a row's extract icon. It sends the word captured at bind time, which may be
 * null, to setSearchText with false, unlike a row tap.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class WordClickListener implements View.OnClickListener {

	private final String word;
	final SearchWordAdapter adapter;
	
	WordClickListener(SearchWordAdapter owner, final String word) {
		adapter = owner;
		this.word = word;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("ivExtract", word);
		adapter.activity.setSearchText(word, false);
	}

}
