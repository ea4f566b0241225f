/*
 * Records a tap on the like layout with the article id, then sends a praise request of type 1
 * through the activity; the dislike tap sends type 2.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class PraiseClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	public PraiseClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("layout_zan",
		        this.activity.article.id);
		ArticleActivity.invokeSendPraise(this.activity, 1);
	}
}
