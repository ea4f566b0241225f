/*
 * Fades the gift activity's copy notification out over 220 ms at a constant rate, and hands the
 * same view to a FadeOutAnimationListener.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import com.mitanor.cornassit.main.mine.gift.MyGiftActivity;

public class FadeOutRunnable implements Runnable {
    final MyGiftActivity activity;

    public FadeOutRunnable(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Alpha runs from fully opaque to fully transparent; with the linear interpolator the view
        // is at half opacity after 110 ms.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(220);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new FadeOutAnimationListener(MyGiftActivity.getCopyNotifyView(activity)));
        MyGiftActivity.getCopyNotifyView(activity).startAnimation(animation);
    }
}
