/*
 * Click handler for a settings row. Throttled by AppUtil.isClickAllowed, it records the click and
 * flips the ToggleButton found inside the clicked view, so tapping anywhere on the row changes the
 * switch.
 */
package unnamed;

import android.view.View;
import android.widget.ToggleButton;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.SettingActivity;

/**
 * 切换按钮监听器
 */
public class ToggleClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public ToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtil.isClickAllowed()) return;
        // The lookup is scoped to the clicked view, so the row must contain a view with the id
        // toggle_button.
        AnalyticsManager.getInstance().recordClick("toggle_button", "");
        ((ToggleButton) v.findViewById(R.id.toggle_button)).toggle();
    }

}
