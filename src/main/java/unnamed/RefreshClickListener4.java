/*
 * On tap, logs a "maincardRefresh" click keyed by the fragment's url. It then asks the fragment to
 * load ad data, and after that the next page of cards.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class RefreshClickListener4 implements View.OnClickListener {
    final MainCardFragment fragment;

    RefreshClickListener4(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincardRefresh", fragment.url);

        fragment.loadAdData();
        fragment.loadNextPage();
    }
}
