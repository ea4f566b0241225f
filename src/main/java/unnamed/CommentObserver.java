package unnamed;

/**
 * Told by CommentController.notifyObservers when the comment count of a topic changes.
 */
public interface CommentObserver {

	void onCommentCountChanged(String topicId, String commentCount);
}
