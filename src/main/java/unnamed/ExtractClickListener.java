/*
 * Handler for the button beside a related word. It logs the click and puts the word into the
 * search box, passing false where a row tap passes true.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class ExtractClickListener implements View.OnClickListener {
	final RelateWordAdapter2 adapter;
	private final String word;

	ExtractClickListener(RelateWordAdapter2 adapter, String word) {
		this.adapter = adapter;
		this.word = word;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("ivExtract", "");
		adapter.activity.setSearchInputText(word, false);
	}
}
