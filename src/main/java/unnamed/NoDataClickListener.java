/*
 * Retries the article load when the no-data view is tapped. It records the click with the article
 * URL, then asks the activity to request that same URL again.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class NoDataClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	public NoDataClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("mLayoutNoData",
		        ArticleActivity.getArticleUrl(this.activity));
		ArticleActivity.invokeRequestArticle(this.activity, ArticleActivity.getArticleUrl(this.activity));
		return;
	}
}
