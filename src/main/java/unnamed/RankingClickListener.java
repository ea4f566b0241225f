/*
 * On tap, logs a "maincard" click labelled "榜单". It then starts RankingListActivity with module id
 * "6" and record id "MODULE_APP_ID".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.RankingListActivity;

class RankingClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    RankingClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "榜单");

        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, RankingListActivity.class);
        // Under the same key, RankingModuleClickListener passes "8" instead.
        intent.putExtra("extra_module_id", "6");
        intent.putExtra("recordId", "MODULE_APP_ID");
        // Started through the activity itself rather than fragment.startActivity.
        activity.startActivity(intent);
    }
}
