/*
 * On tap, logs "openAppDetail" under the card's source and opens detail for the prize card's
 * current app, passing "10" and the source.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class PrizeClickListener implements View.OnClickListener {
    final PrizeCard card;

    PrizeClickListener(PrizeCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("openAppDetail", card.source);

        ActivityLauncher.startAppDetail(card.activity, card.app, "10", card.source);
    }
}
