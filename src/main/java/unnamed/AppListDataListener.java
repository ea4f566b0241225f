/*
 * Receives pages of apps for AppListFragment, gives each app a running rank and appends the page
 * to the fragment's list. When the first page fails, it shows the fragment's no-data view instead.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.util.List;

class AppListDataListener implements PagedLoadCallback<AppBaseInfo> {
	final AppListFragment fragment;

	AppListDataListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(List<AppBaseInfo> list) {
		// The fragment may have been detached while the request ran; its views are not touched
		// then.
		if (fragment.getActivity() == null) {
			return;
		}

		fragment.dataLayout.setVisibility(View.VISIBLE);
		fragment.noDataView.setVisibility(View.GONE);
		fragment.loadingLayout.setVisibility(View.GONE);

		if (list != null && list.size() > 0) {
			// Ranks continue across pages: with rankNum at 20 and a page of 10 apps, the apps get
			// "21" to "30".
			int j = list.size();
			for (int i = 0; i < j; i++) {
				fragment.rankNum++;
				list.get(i).setRanknum(String.valueOf(fragment.rankNum));
			}
			fragment.appList.addAll(list);

			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError() {
		// An error after earlier pages keeps the data already shown; only an empty list switches
		// to the no-data view.
		if (fragment.getActivity() == null || fragment.appList.size() > 0) {
			return;
		}
		fragment.dataLayout.setVisibility(View.INVISIBLE);
		fragment.noDataView.setNetworkAvailable(true);
		fragment.loadingLayout.setVisibility(View.GONE);
	}
}
