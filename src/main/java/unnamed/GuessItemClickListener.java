/*
 * Click handler for one suggestion item: it records an "open" analytics click with the app's
 * package name, then opens the detail screen for that app from the fragment's activity.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

class GuessItemClickListener implements android.view.View.OnClickListener {

	final AppDetailContentFragment fragment;
	private final AppBaseInfo info;

	GuessItemClickListener(AppDetailContentFragment appdetailcontentfragment,
			AppBaseInfo appbaseinfo) {
		fragment = appdetailcontentfragment;
		info = appbaseinfo;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("open", info.getPackageName());
		ActivityLauncher.startAppDetail(fragment.getActivity(), info, null, null);
	}
}
