/*
 * Back button handler for QRActivity. It records the click under the name btnBack with analytics,
 * then finishes the activity, so the event is logged before the screen closes.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.QRActivity;

/**
 * 返回按钮监听器
 */
public class BackClickListener implements View.OnClickListener {

    final QRActivity activity;

    public BackClickListener(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("btnBack", "");

        activity.finish();
    }

}
