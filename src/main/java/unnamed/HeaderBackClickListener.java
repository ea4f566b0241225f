/*
 * Click handler for a header's back control: it records a "close" click, then finishes the
 * activity that owns the header view. The header's context is cast to Activity, so the header must
 * be created with an Activity context.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

public class HeaderBackClickListener implements View.OnClickListener {
    final CommonActivityHeaderView headerView;

    public HeaderBackClickListener(CommonActivityHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        AnalyticsManager.getInstance().recordClick("close", "");
        ((Activity) headerView.getContext()).finish();
    }
}
