/*
 * Click handler that records a click under the "zan" key with the activity's skip id, then submits
 * praise type 1, the counterpart of the 2 that CommentDislikeClickListener sends.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class CommentPraiseClickListener implements View.OnClickListener {
    final MainCardRankCommentActivity activity;

    public CommentPraiseClickListener(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsManager.getInstance().recordClick("zan", MainCardRankCommentActivity.getSkipId(activity));
        MainCardRankCommentActivity.submitPraise(activity, 1);
    }
}
