/*
 * Retries loading when the no-data view of SupportDetailListActivity is tapped, recording
 * "mLayoutNoData" with the detail id first. No AppUtil click check is applied, so every tap
 * requests another load.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.SupportDetailListActivity;

public class NoDataClickListener2 implements View.OnClickListener {

    final SupportDetailListActivity activity;

    public NoDataClickListener2(final SupportDetailListActivity supportDetailListActivityIn) {
        activity = supportDetailListActivityIn;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsManager.getInstance().recordClick("mLayoutNoData", SupportDetailListActivity.getDetailId(activity));
        SupportDetailListActivity.requestLoad(activity);
    }
}
