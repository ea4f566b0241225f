/*
 * Records a tap on the dislike layout with the article id, then sends a praise request of type 2
 * through the activity.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class DislikeClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	public DislikeClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("layout_cai",
		        this.activity.article.id);
		ArticleActivity.invokeSendPraise(this.activity, 2);
	}
}
