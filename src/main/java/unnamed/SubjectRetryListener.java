/*
 * Click handler for retry on the subject screen. It records a "refreshSubject" click with the
 * activity's module id, then has the activity reload its data.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.SubjectActivity;

/**
 * Retry on the subject page's no-data view: requests the page again.
 */
public class SubjectRetryListener implements View.OnClickListener {
    final SubjectActivity activity;

    public SubjectRetryListener(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("refreshSubject", SubjectActivity.getModuleId(activity));
        SubjectActivity.reloadData(activity);
    }
}
