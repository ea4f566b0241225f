/*
 * Sends a praise request when a comment on the article screen is clicked. It builds the URL from
 * the article id and the comment id, and queues a JsonRequest whose reply goes to
 * ArticleCommentPraiseCallback and whose failure goes to ArticleCommentPraiseErrorCallback.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class ArticleCommentPraiseListener implements CommentClickListener {
	final ArticleActivity activity;

	public ArticleCommentPraiseListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommentClick(final CommentInfo comment) {
		// A null comment, or one already praised, sends nothing; this stops a repeat praise once a
		// success has set isPraise.
		if (comment == null || comment.isPraise) {
			return;
		}
		String url = CornfieldUrls.commentPraiseUrl(this.activity.article.id,
		        comment.commentId);
		if (StringUtils.isEmpty(url)) {
			return;
		}
		JsonRequest request = new JsonRequest(url, null,
		        new ArticleCommentPraiseCallback(this, comment),
		        new ArticleCommentPraiseErrorCallback(this));
		RequestQueue.getInstance().add(request);
	}
}
