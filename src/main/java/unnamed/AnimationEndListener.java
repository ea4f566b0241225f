/*
 * Animation listener that calls MissionCompleteNotifyActivity.runDismiss with the activity given
 * at construction once the animation ends; start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.mitanor.cornassit.main.mine.corncoin.MissionCompleteNotifyActivity;

/**
 * 任务完成提示的动画结束后，安排提示消失。
 */
public class AnimationEndListener implements Animation.AnimationListener {
    final MissionCompleteNotifyActivity activity;

    public AnimationEndListener(MissionCompleteNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The activity is passed explicitly because runDismiss is static.
        MissionCompleteNotifyActivity.runDismiss(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
