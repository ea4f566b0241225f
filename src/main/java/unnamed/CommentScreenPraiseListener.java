/*
 * Sends a praise for a comment clicked on the full comment screen. The URL is built from the
 * screen's article id and the comment id; replies go to CommentScreenPraiseCallback and failures
 * to CommentScreenPraiseErrorCallback.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

public class CommentScreenPraiseListener implements CommentClickListener {
	final ArticleCommentActivity activity;

	public CommentScreenPraiseListener(
	        ArticleCommentActivity articleCommentActivity) {
		this.activity = articleCommentActivity;
	}

	@Override
	public void onCommentClick(final CommentInfo comment) {
		// Skips null comments and ones already praised, so a successful praise cannot be sent
		// twice.
		if (comment == null || comment.isPraise) {
			return;
		}
		String url = CornfieldUrls.commentPraiseUrl(
		        ArticleCommentActivity.getArticleId(this.activity), comment.commentId);
		// An empty URL sends nothing.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		JsonRequest request = new JsonRequest(url, null,
		        new CommentScreenPraiseCallback(this, comment),
		        new CommentScreenPraiseErrorCallback(this));
		RequestQueue.getInstance().add(request);
	}
}
