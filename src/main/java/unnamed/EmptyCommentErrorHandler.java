/*
 * Error listener whose onError does nothing, so a failed request leaves the activity's views
 * unchanged.
 */
package unnamed;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class EmptyCommentErrorHandler implements ErrorListener {
    final MainCardRankCommentActivity activity;

    public EmptyCommentErrorHandler(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
    }
}
