/*
 * Opens CornCoinInstructionActivity when the right header icon installed by CoinRewardListener is
 * tapped, launching it through the owner's activity with false as the second argument. When
 * AppUtil.isClickAllowed rejects a click, nothing is recorded or launched.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.CornCoinInstructionActivity;

class CoinInstructionClickListener implements View.OnClickListener {

    final CoinRewardListener owner;

    CoinInstructionClickListener(final CoinRewardListener coinRewardListener) {
        owner = coinRewardListener;
    }

    @Override
    public void onClick(final View v) {
        if (!AppUtil.isClickAllowed()) {
            return;
        }
        AnalyticsManager.getInstance().recordClick("open_coin_instruction", "");
        final Intent intent = new Intent(owner.activity, CornCoinInstructionActivity.class);
        owner.activity.launchActivity(intent, false);
    }
}
