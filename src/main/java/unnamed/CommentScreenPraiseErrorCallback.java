/*
 * Failure side of the comment screen's praise request. The error is dropped and the comment stays
 * unpraised, so another click retries.
 */
package unnamed;

class CommentScreenPraiseErrorCallback implements ErrorListener {
	final CommentScreenPraiseListener owner;

	CommentScreenPraiseErrorCallback(
	        CommentScreenPraiseListener commentScreenPraiseListener) {
		this.owner = commentScreenPraiseListener;
	}

	@Override
	public void onError(RequestError error) {

	}
}
