/*
 * Closes CommentController's progress dialog when the publish request fails.
 */
package unnamed;

class CommentPublishErrorCallback implements ErrorListener {

	final CommentController outer;
	CommentPublishErrorCallback(CommentController owner) {
		outer = owner;
	}
	
	@Override
	public void onError(RequestError error) {
		outer.dismissProgress();
	}
	
}
