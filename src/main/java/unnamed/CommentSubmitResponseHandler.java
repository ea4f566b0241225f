/*
 * Handles the reply to posting a comment. When Data.isSuccess is true, it shows a success toast,
 * empties the input box and loads the cached comments. A false isSuccess or any parsing failure
 * closes the progress dialog instead.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

import org.json.JSONObject;

public class CommentSubmitResponseHandler implements ResponseListener<JSONObject> {
    final MainCardRankCommentActivity activity;

    public CommentSubmitResponseHandler(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("Data");
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                AppUtil.showToast(R.string.common_comment_success);
                // On this path the progress dialog is not dismissed here.
                MainCardRankCommentActivity.getCommentInput(activity).setText("");

                // 加载评论列表
                MainCardRankCommentActivity.loadCachedComments(activity);
            } else {
                // 处理失败
                MainCardRankCommentActivity.dismissProgress(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 处理失败
            MainCardRankCommentActivity.dismissProgress(activity);
        }
    }
}
