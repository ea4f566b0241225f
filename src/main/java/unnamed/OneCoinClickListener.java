/*
 * Selects the 1-coin preset: records the click, sets the submitting flag, then writes "1" into the
 * count input. The flag must be set before setText, because SupportInputWatcher runs during that
 * call, resets the flag and leaves the radio selection checked.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.SupportChooseActivity;

public class OneCoinClickListener implements View.OnClickListener {

    final SupportChooseActivity activity;

    public OneCoinClickListener(final SupportChooseActivity supportChooseActivityIn) {
        activity = supportChooseActivityIn;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsManager.getInstance().recordClick("rb_one_coin", "1");
        SupportChooseActivity.setSubmitting(activity, true);
        SupportChooseActivity.getCountInput(activity).setText(String.valueOf(1));
    }
}
