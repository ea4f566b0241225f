/*
 * Shared click handler for the menu rows. It reads the MineItem that MineFragment.bindItem stored
 * as the view's tag, logs its full URL and opens it.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class ItemClickListener implements View.OnClickListener {

    final MineFragment fragment;

    ItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag that bindItem sets on every row.
        MineItem item = (MineItem) v.getTag();
        // Rows that open an activity log an empty string here, because getFullUrl returns "" when
        // no url is set.
        AnalyticsManager.getInstance().recordClick("MineItem", item.getFullUrl());
        MineItem.open(fragment.getActivity(), item);
    }

}
