/*
 * Retry handler for the no-data view: records the click with the list URL, then reloads the ad
 * header and requests the next page.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class AppListRefreshClickListener implements View.OnClickListener {
	final AppListFragment fragment;

	AppListRefreshClickListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("refreshAppList", fragment.url);
		fragment.reload();
		fragment.loadNextPage();
	}
}
