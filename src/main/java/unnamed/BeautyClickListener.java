/*
 * On tap, logs a "maincard" click labelled "最美". It then opens AppListActivity with the entrance's
 * string-resource title and the app-list path built for "55".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;

class BeautyClickListener implements View.OnClickListener {
    final MainCardFragment fragment;

    BeautyClickListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("maincard", "最美");

        // getString and startActivity are fragment calls, and Android allows them only while the
        // fragment is attached to its activity.
        Intent intent = new Intent(fragment.getActivity(), AppListActivity.class);
        intent.putExtra("extra_title", fragment.getString(R.string.main_entrance_beauty));
        intent.putExtra("extra_url", UrlBuilder.getAppListPath("55"));
        fragment.startActivity(intent);
    }
}
