/*
 * Records a "btn_support" click tagged with the detail id, then passes control to the activity's
 * checkLoginThenSupport. No AppUtil click check is applied before either step.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.SupportDetailListActivity;

public class SupportButtonClickListener implements View.OnClickListener {

    final SupportDetailListActivity activity;

    public SupportButtonClickListener(final SupportDetailListActivity supportDetailListActivityIn) {
        activity = supportDetailListActivityIn;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsManager.getInstance().recordClick("btn_support", SupportDetailListActivity.getDetailId(activity));
        activity.checkLoginThenSupport();
    }
}
