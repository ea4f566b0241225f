/*
 * Handles a tap on an app entry shown with an article: it records the click against the app's
 * package name, then opens that app's detail screen through ActivityLauncher with the string "20"
 * and the current article's id.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class AppPackageClickListener implements View.OnClickListener {
	final ArticleActivity activity;
	private final AppBaseInfo appInfo;

	public AppPackageClickListener(ArticleActivity activity,
	        AppBaseInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View view) {
		// The first argument is an empty string, so only the package name identifies this click in
		// analytics.
		AnalyticsManager.getInstance().recordClick("",
		        this.appInfo.getPackageName());
		ActivityLauncher.startAppDetail(this.activity, this.appInfo, "20",
		        this.activity.article.id);
	}
}
