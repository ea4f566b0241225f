/*
 * Retry handler on the no-data view: records a "refreshAppGrid" click with the module id, then
 * loads the ad promotions and the item list again.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class RefreshClickListener2 implements View.OnClickListener {
    final AppGridFragment fragment;

    RefreshClickListener2(AppGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("refreshAppGrid", fragment.moduleId);
        fragment.loadAds();
        fragment.loadItems();
    }
}
