/*
 * Handles the retry tap on the user's gift screen: records a Refresh click with an empty label and
 * asks MyGiftActivity to reload its data.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.gift.MyGiftActivity;

public class MyGiftRefreshClickListener implements View.OnClickListener {
    final MyGiftActivity activity;

    public MyGiftRefreshClickListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("Refresh", "");
        MyGiftActivity.reload(activity);
    }
}
