/*
 * Error listener whose onError is empty, so a failed request changes nothing on the activity.
 */
package unnamed;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class EmptyPraiseErrorHandler implements ErrorListener {
    final MainCardRankCommentActivity activity;

    public EmptyPraiseErrorHandler(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
    }
}
