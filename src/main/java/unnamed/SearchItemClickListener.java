/*
 * Returns the tapped search result to the screen that started the search. The chosen AppBaseInfo
 * is put under "extra_app" with RESULT_OK, which RecommendFragment2.onActivityResult reads, and
 * then the search activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final AddSearchActivity activity;

    public SearchItemClickListener(AddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored whenever AppUtil.isClickAllowed() returns false.
        if (AppUtil.isClickAllowed()) {
            // List positions count header rows, so the headers are subtracted first; with one
            // header, position 3 maps to app index 2.
            int appPosition = position - AddSearchActivity.getResultFragment(this.activity).getHeaderCount();
            AppBaseInfo info = AddSearchActivity.getResultFragment(this.activity).getApp(appPosition);
            // A null app leaves the activity open and sets no result.
            if (info != null) {
                Intent data = new Intent();
                data.putExtra("extra_app", info);
                AnalyticsManager.getInstance().recordClick("onItemClick", info.getPackageName());
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
            }
        }
    }
}
