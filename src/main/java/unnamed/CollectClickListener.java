/*
 * Handles a tap on a row's remove icon: finds the app from the position tag, records the click and
 * calls TopicApi.collect.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

class CollectClickListener implements View.OnClickListener {
	final AppListAdapter adapter;

	CollectClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		AppBaseInfo appinfo = adapter.appList.get(position);
		AnalyticsManager.getInstance().recordClick("Collect", appinfo.getId());
		// The position is recorded only when collect returns true; CollectResultListener removes
		// that row when the result arrives.
		if (TopicApi.collect(adapter.activity, 2, 2, appinfo.getPackageName(), adapter.collectCallback)) {
			adapter.pendingRemovePosition = position;
		}
	}
}
