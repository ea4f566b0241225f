/*
 * On tap, logs a "maincard" click labelled "交易" and starts GameTradeActivity through the fragment,
 * with no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.game.GameTradeActivity;

class TradeClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    TradeClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "交易");

        // The context is the fragment's current activity, taken when the click happens.
        Intent intent = new Intent(fragment.getActivity(), GameTradeActivity.class);
        fragment.startActivity(intent);
    }
}
