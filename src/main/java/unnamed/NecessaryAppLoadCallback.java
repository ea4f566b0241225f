/*
 * Adds a loaded page of recommended apps to the open necessary-apps screen. Only apps for which
 * AppUtils.isVersionAtLeast returns false are added.
 */
package unnamed;

import com.mitanor.cornassit.main.app.NecessaryAppActivity;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;

import java.util.ArrayList;
import java.util.List;

public class NecessaryAppLoadCallback implements PagedLoadCallback<AppBaseInfo> {
	final NecessaryAppActivity activity;

	public NecessaryAppLoadCallback(NecessaryAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(List<AppBaseInfo> list) {

		if (list != null && list.size() > 0) {
			List<AppBaseInfo> installList = new ArrayList<AppBaseInfo>();

			for (AppBaseInfo info : list) {
				if (!AppUtils.isVersionAtLeast(CornApplication.getInstance(), info.getPackageName(), info.getVersionCode())) {
					installList.add(info);
				}
			}

			// Needs NecessaryAppManager.installList to exist already;
			// NecessaryAppRecommendCallback creates it, and while it is null this line throws.
			NecessaryAppManager.installList.addAll(installList);

			NecessaryAppAdapter adapter = NecessaryAppActivity.getAdapter(activity);
			adapter.addItems(installList);
		}
	}

	@Override
	public void onError() {
	}
}
