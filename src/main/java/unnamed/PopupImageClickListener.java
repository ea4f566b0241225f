/*
 * Handles a click on the window popup's image. It records the click with the ad id, opens the ad's
 * detail page, then finishes the popup activity.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.ad.WindowPopupActivity;
import com.mitanor.cornassit.main.data.AdInfo;

/**
 * A click on the popup image opens the ad's page and closes the popup.
 */
public class PopupImageClickListener implements View.OnClickListener {
    final WindowPopupActivity activity;

    public PopupImageClickListener(WindowPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdInfo adInfo = WindowPopupActivity.getAdInfo(this.activity);
        // A null ad is still recorded, with an empty id, and openAdDetail then gets null.
        AnalyticsManager.getInstance().recordClick("mIvAd", adInfo != null ? adInfo.getId() : "");
        ActivityLauncher.openAdDetail(WindowPopupActivity.getContext(this.activity), adInfo);
        this.activity.finish();
    }
}
