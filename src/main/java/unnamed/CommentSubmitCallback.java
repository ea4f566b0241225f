/*
 * Handles the reply to posting a comment from the article screen. On isSuccess it shows a success
 * toast, clears the input box and reloads the comments; it then closes the progress dialog.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import org.json.JSONObject;

public class CommentSubmitCallback implements ResponseListener<JSONObject> {
	final ArticleActivity activity;

	public CommentSubmitCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("Data");
			// A reply with isSuccess false keeps the typed text, so the user can send it again.
			boolean isSuccess = data.getBoolean("isSuccess");
			if (isSuccess) {
				AppUtil.showToast(R.string.common_comment_success);
				ArticleActivity.getCommentInput(this.activity).setText("");
				ArticleActivity.invokeLoadComments(this.activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every response, including parse errors, so the progress dialog always closes.
		ArticleActivity.invokeDismissProgress(this.activity);
	}
}
