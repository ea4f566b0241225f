package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.mine.corncoin.MissionCompleteNotifyActivity;

/**
 * 任务完成提示：隐藏提示并关闭页面。
 */
public class DismissRunnable implements Runnable {
    final MissionCompleteNotifyActivity activity;

    public DismissRunnable(MissionCompleteNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        MissionCompleteNotifyActivity.getMainLayout(activity).setVisibility(View.GONE);
        activity.finish();
    }
}
