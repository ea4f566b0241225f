/*
 * On tap, logs a "maincard" click labelled "榜单" and opens RankingListActivity through the
 * fragment, with module id "8" and no record id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.RankingListActivity;

class RankingModuleClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    RankingModuleClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "榜单");

        Intent intent = new Intent(fragment.getActivity(), RankingListActivity.class);
        intent.putExtra("extra_module_id", "8");
        fragment.startActivity(intent);
    }
}
