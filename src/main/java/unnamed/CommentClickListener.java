/*
 * Callback given the comment whose like area was tapped.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;

public interface CommentClickListener {
	
	public void onCommentClick(CommentInfo comment);
}
