package unnamed;

import com.mitanor.cornassit.main.mine.corncoin.MissionCompleteNotifyActivity;

/**
 * 任务完成提示：播放进入动画。
 */
public class EnterAnimationRunnable implements Runnable {
    final MissionCompleteNotifyActivity activity;

    public EnterAnimationRunnable(MissionCompleteNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MissionCompleteNotifyActivity.runEnterAnimation(activity);
    }
}
