/*
 * Selects the 20-coin preset: records the click, sets the submitting flag, then writes "20" into
 * the count input. The flag must be set before setText, because SupportInputWatcher runs inside
 * that call, resets the flag and keeps the checked radio button.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.SupportChooseActivity;

public class TwentyCoinsClickListener implements View.OnClickListener {

    final SupportChooseActivity activity;

    public TwentyCoinsClickListener(final SupportChooseActivity supportChooseActivityIn) {
        activity = supportChooseActivityIn;
    }

    @Override
    public void onClick(final View arg0) {
        AnalyticsManager.getInstance().recordClick("rb_twenty_coins", "20");
        SupportChooseActivity.setSubmitting(activity, true);
        SupportChooseActivity.getCountInput(activity).setText(String.valueOf(20));
    }
}
