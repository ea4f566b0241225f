/*
 * On tap, logs a "maincard" click labelled "大咖". It then opens AppListActivity with the entrance's
 * string-resource title and the app-list path built for "56".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;

class DakaClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    DakaClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "大咖");

        Intent intent = new Intent(fragment.getActivity(), AppListActivity.class);
        // getString and startActivity are fragment calls, and Android allows them only while the
        // fragment is attached to its activity.
        intent.putExtra("extra_title", fragment.getString(R.string.main_entrance_daka));
        intent.putExtra("extra_url", UrlBuilder.getAppListPath("56"));
        fragment.startActivity(intent);
    }
}
