/*
 * Opens ArticleCommentActivity for the current article when the hot-comment area is tapped, after
 * recording the click. ShowCommentRunnable attaches it, and it reads the article through that
 * runnable's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

class HotCommentClickListener implements View.OnClickListener {
	final ShowCommentRunnable owner;

	HotCommentClickListener(
	        ShowCommentRunnable paramShowCommentRunnable) {
		this.owner = paramShowCommentRunnable;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("layout_hot_comment",
		        this.owner.activity.article.id);
		Intent intent = new Intent(this.owner.activity,
		        ArticleCommentActivity.class);
		// Uses the same extra key and value as the header comment-count tap, so both entries open
		// the comment screen for the same article.
		intent.putExtra("extra_article_id",
		        this.owner.activity.article.id);
		this.owner.activity.startActivity(intent);
	}
}
