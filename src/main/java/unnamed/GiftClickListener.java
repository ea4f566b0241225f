/*
 * On tap, logs a "maincard" click labelled "礼包" and starts GiftActivity through the fragment, with
 * no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.gift.GiftActivity;

class GiftClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    GiftClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "礼包");

        // The context comes from fragment.getActivity() at click time.
        Intent intent = new Intent(fragment.getActivity(), GiftActivity.class);
        fragment.startActivity(intent);
    }
}
