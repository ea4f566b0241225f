package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.mitanor.cornassit.main.card.MainCardCountryActivity;

/**
 * Ends the hide of the country panel: once the panel has slid down, it and the dimmed background
 * are hidden and the page closes.
 */
public class CountryPanelHideListener implements Animation.AnimationListener {
    final MainCardCountryActivity activity;

    public CountryPanelHideListener(MainCardCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainCardCountryActivity.getBottomLayout(activity).setVisibility(View.GONE);
        MainCardCountryActivity.getBgView(activity).setVisibility(View.GONE);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
