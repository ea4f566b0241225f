/*
 * Handles a click on the popup ad image: it records the click with the analytics manager under the
 * label "mIvAd" and the ad's id, then opens the ad's detail page from the given activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.AdInfo;

/**
 * A click on the small ad image opens the ad's page.
 */
class PopupClickListener implements View.OnClickListener {
    final PopupAdManager manager;
    final Activity activity;
    final AdInfo adInfo;

    PopupClickListener(PopupAdManager manager, Activity activity, AdInfo adInfo) {
        this.manager = manager;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        // The click is recorded before navigation, so it is logged even if opening the page
        // throws.
        AnalyticsManager.getInstance().recordClick("mIvAd", this.adInfo.getId());
        ActivityLauncher.openAdDetail(this.activity, this.adInfo);
    }
}
