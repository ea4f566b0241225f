/*
 * Click handler that records a "Refresh" click with the activity's skip id, then asks
 * MainCardRankCommentActivity to reload its comments.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class CommentRefreshClickListener implements View.OnClickListener {
    final MainCardRankCommentActivity activity;

    public CommentRefreshClickListener(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsManager.getInstance().recordClick("Refresh", MainCardRankCommentActivity.getSkipId(activity));
        MainCardRankCommentActivity.reloadComments(activity);
    }
}
