/*
 * Records a tap on the header share icon with the article id and asks the activity to share.
 * ArticleLoadCallback attaches it only after the article has loaded.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

class ShareClickListener implements View.OnClickListener {
	final ArticleLoadCallback owner;

	ShareClickListener(
	        ArticleLoadCallback articleLoadCallback) {
		this.owner = articleLoadCallback;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("common_header_share",
		        this.owner.activity.article.id);
		ArticleActivity.invokeShare(this.owner.activity);
	}
}
