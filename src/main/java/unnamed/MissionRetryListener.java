/*
 * Restarts the mission list load from the failure view: it swaps the no-data view for the loading
 * layout and then calls MissionActivity.reload.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;

/**
 * 任务列表加载失败后点击重试：隐藏失败提示，显示正在加载，重新加载。
 */
public class MissionRetryListener implements View.OnClickListener {
    final MissionActivity activity;

    public MissionRetryListener(MissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The views are switched first, so the loading state is already showing when reload
        // starts.
        MissionActivity.getNoDataView(activity).setVisibility(View.GONE);
        MissionActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        MissionActivity.reload(activity);
    }
}
