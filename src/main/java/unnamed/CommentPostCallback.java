/*
 * Handles the server reply to posting a comment, read from "Data.isSuccess".
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

import org.json.JSONObject;

public class CommentPostCallback implements ResponseListener<JSONObject> {
  final ArticleCommentActivity activity;

  public CommentPostCallback(ArticleCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    // A missing field, a parse failure or isSuccess false all fall through to dismissProgressOf.
    // On success the method returns before that line, so the progress dialog stays open here.
    try {
      JSONObject elem = response.getJSONObject("Data");
      if (elem.getBoolean("isSuccess")) {
        AppUtil.showToast(R.string.common_comment_success);
        ArticleCommentActivity.getPublishEditText(activity).setText("");
        ArticleCommentActivity.triggerLoadComments(activity);
        return;
      }
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
    ArticleCommentActivity.dismissProgressOf(activity);
  }
}
