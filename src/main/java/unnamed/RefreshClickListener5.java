/*
 * Handles the retry tap for GiftListFragment: records a Refresh click labelled with the list type,
 * then calls updateFooter, which checks the network and requests the next page.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class RefreshClickListener5 implements View.OnClickListener {

    final GiftListFragment fragment;

    RefreshClickListener5(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("Refresh", fragment.type);
        fragment.updateFooter();
    }

}
