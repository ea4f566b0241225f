/*
 * Handles a failed mission list request, or a response that MissionResponseListener rejects, by
 * hiding the loading and data views and calling setNetworkAvailable(true) on the no-data view.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;

/**
 * 任务列表加载失败：隐藏列表和正在加载，显示加载失败。
 */
public class MissionErrorListener implements ErrorListener {
    final MissionActivity activity;

    public MissionErrorListener(MissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        // Does nothing once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        MissionActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        MissionActivity.getDataLayout(activity).setVisibility(View.GONE);
        MissionActivity.getNoDataView(activity).setNetworkAvailable(true);
    }
}
