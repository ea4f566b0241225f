package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.mitanor.cornassit.main.mine.avatar.ChangeAvatarActivity;

/**
 * 头像面板退出动画监听: 动画结束后关闭界面.
 */
public class ExitAnimationListener implements Animation.AnimationListener {

    final ChangeAvatarActivity activity;

    public ExitAnimationListener(ChangeAvatarActivity activity) {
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
        ChangeAvatarActivity.getBottomLayout(activity).setVisibility(View.GONE);
        activity.finish();
    }
}
