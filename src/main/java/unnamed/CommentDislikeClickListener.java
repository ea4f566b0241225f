/*
 * Click handler that records a click under the "cai" key with the activity's skip id, then submits
 * praise type 2.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class CommentDislikeClickListener implements View.OnClickListener {
    final MainCardRankCommentActivity activity;

    public CommentDislikeClickListener(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsManager.getInstance().recordClick("cai", MainCardRankCommentActivity.getSkipId(activity));
        // Type 2 pairs with the 1 that CommentPraiseClickListener sends.
        MainCardRankCommentActivity.submitPraise(activity, 2);
    }
}
