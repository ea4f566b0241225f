/*
 * Records a tap on the header's collect icon with the article id, then asks the activity to submit
 * the collect action. The icon is not changed here.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

class HeaderCollectClickListener implements View.OnClickListener {
	final ArticleLoadCallback owner;

	HeaderCollectClickListener(
	        ArticleLoadCallback articleLoadCallback) {
		this.owner = articleLoadCallback;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick(
		        "common_header_collect_selected",
		        this.owner.activity.article.id);
		ArticleActivity.invokeSubmitArticleAction(this.owner.activity);
	}
}
