/*
 * On tap, logs a "maincard" click labelled "必备". It then opens AppListActivity with the ranking
 * string-resource title and the app-list path built for "33".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;

class SoftMustClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    SoftMustClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "必备");

        Intent intent = new Intent(fragment.getActivity(), AppListActivity.class);
        // getString and startActivity are fragment calls, and Android allows them only while the
        // fragment is attached to its activity.
        intent.putExtra("extra_title", fragment.getString(R.string.ranking_soft_must));
        intent.putExtra("extra_url", UrlBuilder.getAppListPath("33"));
        fragment.startActivity(intent);
    }
}
