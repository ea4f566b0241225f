package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

/**
 * Retry button handler: loads the ads again, then the next page.
 */
class RefreshClickListener implements View.OnClickListener {
	final AppListFragment fragment;

	RefreshClickListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("refreshAppList", fragment.url);
		fragment.reload();
		fragment.loadNextPage();
	}
}
