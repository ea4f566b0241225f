package unnamed;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

/**
 * A network error closes the progress dialog the same way a refused post does.
 */
public class CommentSubmitErrorHandler implements ErrorListener {
    final MainCardRankCommentActivity activity;

    public CommentSubmitErrorHandler(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        // 处理失败
        MainCardRankCommentActivity.dismissProgress(activity);
    }
}
