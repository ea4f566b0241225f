/*
 * Applies the server's reply to a comment praise request sent from the article screen. When the
 * reply's Data object reports isSuccess, the comment held here is marked praised, its count is
 * taken from nnCount, and the article screen's comment adapter is told to redraw.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import org.json.JSONObject;

class ArticleCommentPraiseCallback implements ResponseListener<JSONObject> {
	final ArticleCommentPraiseListener owner;
	private final CommentInfo comment;

	ArticleCommentPraiseCallback(ArticleCommentPraiseListener articleCommentPraiseListener,
	        CommentInfo comment) {
		this.owner = articleCommentPraiseListener;
		this.comment = comment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// A missing key or a wrong type throws into the catch, so a malformed reply leaves the
			// comment unchanged.
			JSONObject data = response.getJSONObject("Data");
			if (data.getBoolean("isSuccess")) {
				this.comment.isPraise = true;
				this.comment.praiseCount = data.getLong("nnCount");
				ArticleActivity.getCommentPopup(this.owner.activity).notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
