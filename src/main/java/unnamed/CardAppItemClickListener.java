/*
 * Handles a tap on one full-mode app cell from RankCardHolder.bindApps. It records an openArticle
 * click tagged with the source, then opens the app's detail screen with the app, location "10" and
 * the source.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

class CardAppItemClickListener implements View.OnClickListener{
	private final String source;
	private final Activity activity;
	private final AppBaseInfo app;
	CardAppItemClickListener(String source, Activity activity,AppBaseInfo app){
		this.source = source;
		this.activity = activity;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("openArticle", source);
		ActivityLauncher.startAppDetail(activity, app, "10", source);
	}
}
