/*
 * Runnable that opens the change-avatar sheet. It shows the activity's main view and fades it in
 * to 65% opacity, then measures the bottom layout and slides it up from just below its resting
 * place. Both animations last 250 ms with a linear interpolator, so the dimming and the slide
 * finish together.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.mitanor.cornassit.main.mine.avatar.ChangeAvatarActivity;

public class ChangeAvatarAnimRunner implements Runnable {

    final ChangeAvatarActivity activity;

    public ChangeAvatarAnimRunner(ChangeAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 淡入动画
        ChangeAvatarActivity.getMainView(activity).setVisibility(View.VISIBLE);

        // fillAfter keeps the 0.65 alpha once the fade ends; without it the view would jump back
        // to full opacity.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 0.65f);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.setDuration(250);
        fadeIn.setFillAfter(true);
        ChangeAvatarActivity.getMainView(activity).startAnimation(fadeIn);

        // 上滑动画
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        ChangeAvatarActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
        // The layout is measured by hand, bounded by the screen size, because it may not have been
        // laid out yet and its height could still be zero.
        ChangeAvatarActivity.getBottomLayout(activity).measure(
                View.MeasureSpec.makeMeasureSpec(outMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(outMetrics.heightPixels, View.MeasureSpec.AT_MOST));
        int height = ChangeAvatarActivity.getBottomLayout(activity).getMeasuredHeight();

        // The starting offset equals the measured height. For example, with 300 px measured, the
        // layout starts 300 px down and reaches its normal position after 250 ms.
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, height, 0);
        showAnim.setInterpolator(new LinearInterpolator());
        showAnim.setDuration(250);

        ChangeAvatarActivity.getBottomLayout(activity).startAnimation(showAnim);
    }

}
