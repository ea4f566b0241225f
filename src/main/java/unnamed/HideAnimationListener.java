/*
 * Closes the share screen when its exit animation ends. The start and repeat callbacks do nothing,
 * so finish runs only after the animation has fully played.
 */
package unnamed;

import android.view.animation.Animation;

import com.mitanor.cornassit.main.user.ShareActivity;

/**
 * 分享对话框的退出动画结束后关闭界面
 */
public class HideAnimationListener implements Animation.AnimationListener {

    final ShareActivity activity;

    public HideAnimationListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }
}
