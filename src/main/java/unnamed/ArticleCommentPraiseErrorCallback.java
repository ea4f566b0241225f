/*
 * Failure side of the article screen's comment praise request. The error is dropped and isPraise
 * stays false, so a later click sends the request again.
 */
package unnamed;

class ArticleCommentPraiseErrorCallback implements ErrorListener {
	final ArticleCommentPraiseListener owner;

	ArticleCommentPraiseErrorCallback(
	        ArticleCommentPraiseListener articleCommentPraiseListener) {
		this.owner = articleCommentPraiseListener;
	}

	@Override
	public void onError(RequestError error) {
	}
}
