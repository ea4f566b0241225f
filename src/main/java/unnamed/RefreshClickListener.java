/*
 * Retry button handler for the category page: records a Refresh click in analytics, then reloads
 * through CategoryFragment.refresh.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class RefreshClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    RefreshClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsManager.getInstance().recordClick("Refresh", "");
        this.fragment.refresh();
    }
}
