/*
 * Handles the recommendation reply: marks it done and collects the apps for which
 * AppUtils.isVersionAtLeast returns false into NecessaryAppManager.installList. It opens the
 * necessary-apps screen when any app remains.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mitanor.cornassit.main.app.NecessaryAppActivity;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;

import java.util.ArrayList;
import java.util.List;

class NecessaryAppRecommendCallback implements PagedLoadCallback<AppBaseInfo> {

	@Override
	public void onLoaded(List<AppBaseInfo> list) {

		if (list != null && list.size() > 0) {
			NecessaryAppManager.markRecommended();

			// A new list for each reply; pages loaded later by the screen append to it.
			NecessaryAppManager.installList = new ArrayList<AppBaseInfo>();

			for (AppBaseInfo info : list) {
				if (!AppUtils.isVersionAtLeast(CornApplication.getInstance(), info.getPackageName(), info.getVersionCode())) {
					NecessaryAppManager.installList.add(info);
				}
			}

			if (NecessaryAppManager.installList.size() > 0) {
				Context context = CornApplication.getInstance();
				Intent intent = new Intent(context, NecessaryAppActivity.class);
				// The context is the application, not an activity, so starting an activity from it
				// needs FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onError() {
		NecessaryAppManager.markRecommended();
	}
}
