/*
 * When a dismiss is reported, sets the activity's stored progress dialog to null.
 */
package unnamed;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class CommentRetryCallback implements DismissListener {
    final MainCardRankCommentActivity activity;

    public CommentRetryCallback(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        MainCardRankCommentActivity.setProgressDialog(activity, null);
    }
}
