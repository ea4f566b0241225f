/*
 * Reveals the activity's bottom panel. The background view fades in to 0.65 alpha while the panel
 * slides up from below its resting place, both linearly over 250 ms. The panel's height is
 * measured when the task runs, so the slide distance matches the current content.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.mitanor.cornassit.main.card.MainCardCountryActivity;

/**
 * Runnable to reveal the slide panel.
 *
 */
public class CountryPanelRevealTask implements Runnable {
    final MainCardCountryActivity activity;

    public CountryPanelRevealTask(MainCardCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainCardCountryActivity.getBgView(activity).setVisibility(View.VISIBLE);

        // 背景逐渐变暗
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.65f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(250);
        // Keeps the 0.65 alpha once the animation ends; without it the background would return to
        // full opacity.
        alpha.setFillAfter(true);
        MainCardCountryActivity.getBgView(activity).startAnimation(alpha);

        // 测量面板内容的高度
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        MainCardCountryActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
        // The panel is measured against the screen size with AT_MOST so its height is known even
        // before layout. For example, a measured height of 600 px makes the slide start 600 px
        // below the final position.
        MainCardCountryActivity.getBottomLayout(activity).measure(View.MeasureSpec.makeMeasureSpec(
                metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int panelHeight = MainCardCountryActivity.getBottomLayout(activity).getMeasuredHeight();
        // 用移动的动画开始
        TranslateAnimation trans = new TranslateAnimation(0.0f, 0.0f, panelHeight, 0.0f);
        trans.setInterpolator(new LinearInterpolator());
        trans.setDuration(250);
        MainCardCountryActivity.getBottomLayout(activity).startAnimation(trans);
    }

}
