/*
 * Opens the app list screen for a "see more" view. The clicked view's tag must hold the list URL
 * as a String; that URL is logged and passed as extra_url, together with the localized "more"
 * title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;
import com.mitanor.cornassit.main.search.VoiceSearchActivity;

public class SeeMoreClickListener implements View.OnClickListener {
	final VoiceSearchActivity activity;

	public SeeMoreClickListener(VoiceSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("layout_see_more", (String) v.getTag());
		Intent intent = new Intent(this.activity, AppListActivity.class);
		intent.putExtra("extra_title", this.activity.getString(R.string.common_more));
		intent.putExtra("extra_url", (String) v.getTag());
		this.activity.startActivity(intent);
	}
}
