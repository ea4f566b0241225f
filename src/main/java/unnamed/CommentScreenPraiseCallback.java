/*
 * Applies a comment praise reply on the full comment screen. When Data reports isSuccess, the
 * comment is marked praised, its count is set from nnCount, and ArticleCommentActivity's adapter
 * is told to redraw.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

import org.json.JSONObject;

class CommentScreenPraiseCallback implements ResponseListener<JSONObject> {
	final CommentScreenPraiseListener owner;
	private final CommentInfo comment;

	CommentScreenPraiseCallback(CommentScreenPraiseListener commentScreenPraiseListener,
	        CommentInfo comment) {
		this.owner = commentScreenPraiseListener;
		this.comment = comment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// A missing key throws into the catch and leaves the comment unpraised, so it can be
			// praised again.
			JSONObject data = response.getJSONObject("Data");
			if (data.getBoolean("isSuccess")) {
				this.comment.isPraise = true;
				this.comment.praiseCount = data.getLong("nnCount");
				ArticleCommentActivity.getAdapter(this.owner.activity).notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
