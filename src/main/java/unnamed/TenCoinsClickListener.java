/*
 * Selects the 10-coin preset: records the click, sets the submitting flag, then writes "10" into
 * the count input. The flag must be set before setText, because SupportInputWatcher runs during
 * that call, resets the flag and leaves the radio selection checked.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.SupportChooseActivity;

public class TenCoinsClickListener implements View.OnClickListener {

    final SupportChooseActivity activity;

    public TenCoinsClickListener(final SupportChooseActivity supportChooseActivityIn) {
        activity = supportChooseActivityIn;
    }

    @Override
    public void onClick(final View arg0) {
        AnalyticsManager.getInstance().recordClick("rb_ten_coins", "10");
        SupportChooseActivity.setSubmitting(activity, true);
        SupportChooseActivity.getCountInput(activity).setText(String.valueOf(10));
    }
}
