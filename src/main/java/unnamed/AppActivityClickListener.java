/*
 * On tap, logs an "openAppDetail" click under the card's source, then opens the detail screen for
 * the card's current app with "10" and that source.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class AppActivityClickListener implements View.OnClickListener {
    final AppActivityCard card;

    AppActivityClickListener(AppActivityCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("openAppDetail", card.source);

        ActivityLauncher.startAppDetail(card.activity, card.app, "10", card.source);
    }
}
