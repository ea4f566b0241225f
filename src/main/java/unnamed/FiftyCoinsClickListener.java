/*
 * Selects the 50-coin preset: records the click, sets the submitting flag, then writes "50" into
 * the count input. The flag must be set before setText, because SupportInputWatcher runs during
 * that call, consumes the flag and keeps the radio selection instead of clearing it.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.SupportChooseActivity;

public class FiftyCoinsClickListener implements View.OnClickListener {

    final SupportChooseActivity activity;

    public FiftyCoinsClickListener(final SupportChooseActivity supportChooseActivityIn) {
        activity = supportChooseActivityIn;
    }

    @Override
    public void onClick(final View arg0) {
        AnalyticsManager.getInstance().recordClick("rb_fifty_coins", "50");
        SupportChooseActivity.setSubmitting(activity, true);
        SupportChooseActivity.getCountInput(activity).setText(String.valueOf(50));
    }
}
