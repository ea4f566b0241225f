/*
 * Opens ArticleCommentActivity for the current article when the header comment count is tapped. It
 * records the click first, then passes the article id under extra_article_id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

class CommentCountClickListener implements View.OnClickListener {
	final CommentCountCallback owner;

	CommentCountClickListener(
	        CommentCountCallback paramCommentCountCallback) {
		this.owner = paramCommentCountCallback;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("common_comment",
		        this.owner.activity.article.id);
		Intent intent = new Intent(this.owner.activity,
		        ArticleCommentActivity.class);
		// The id is read from the activity's article at click time, so it follows any later reload
		// of the article.
		intent.putExtra("extra_article_id",
		        this.owner.activity.article.id);
		this.owner.activity.startActivity(intent);
	}
}
