/*
 * Reveals the share panel in two parallel animations. It fades the background view in to 0.65
 * alpha, and it slides the platform layout up from below by its own measured height. Both
 * animations run linearly over 250 ms.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.mitanor.cornassit.main.user.ShareActivity;

public class ShareAnimationRunnable implements Runnable {

    final ShareActivity activity;

    public ShareAnimationRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 动画显示
        ShareActivity.getBgView(activity).setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0, 0.65f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(250L);
        // Without fill-after, the background would snap back to its layout alpha when the fade
        // ends.
        anim.setFillAfter(true);
        ShareActivity.getBgView(activity).startAnimation(anim);

        DisplayMetrics metrics = new DisplayMetrics();
        // The screen size bounds the measure pass, so the height is known even before the layout
        // has been laid out.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ShareActivity.getPlatformLayout(activity).setVisibility(View.VISIBLE);
        // AT_MOST lets the layout take its wrapped size, capped at the screen's width and height.
        ShareActivity.getPlatformLayout(activity).measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int height = ShareActivity.getPlatformLayout(activity).getMeasuredHeight();
        // Starts the layout its own height below its place and ends at zero offset; for example, a
        // measured height of 300 px slides up 300 px.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                height, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250L);
        ShareActivity.getPlatformLayout(activity).startAnimation(animation);
    }
}
