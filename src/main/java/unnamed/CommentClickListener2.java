/*
 * Callback that receives the CommentInfo of a comment that was clicked.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;

public interface CommentClickListener2 {
	void onCommentClick(CommentInfo commentInfo);
}
