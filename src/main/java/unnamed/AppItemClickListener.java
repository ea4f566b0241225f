/*
 * Click handler for one app entry on the voice search screen. It logs the click with the app's
 * package name, then opens that app's detail screen.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.search.VoiceSearchActivity;

public class AppItemClickListener implements View.OnClickListener {
	final VoiceSearchActivity activity;
	private final AppBaseInfo appInfo;

	public AppItemClickListener(VoiceSearchActivity activity, AppBaseInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	public void onClick(View v) {
		// Analytics is recorded before navigation, so the click is logged even if launching the
		// detail screen fails.
		AnalyticsManager.getInstance().recordClick("item_view", this.appInfo.getPackageName());
		ActivityLauncher.startAppDetail(this.activity, this.appInfo, null, null);
	}
}
