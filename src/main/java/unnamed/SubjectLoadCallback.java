/*
 * Updates the subject screen when a page of subjects loads or fails. The loading view is hidden on
 * every outcome. A non-empty page is appended to the activity's subject list and the adapter is
 * refreshed. The no-data view, with network marked as available, appears only while that list is
 * still empty.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.app.SubjectActivity;
import com.mitanor.cornassit.main.app.data.SubjectInfo;

import java.util.List;

/**
 * Appends each loaded page of subjects; the no-data view shows only while nothing has loaded.
 */
public class SubjectLoadCallback implements PagedLoadCallback<SubjectInfo> {
    final SubjectActivity activity;

    public SubjectLoadCallback(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<SubjectInfo> data) {
        SubjectActivity.getLoadingView(activity).setVisibility(View.GONE);
        // A null or empty page that arrives after earlier pages leaves the screen as it is, so
        // rows already shown stay visible.
        if (data != null && data.size() > 0) {
            SubjectActivity.getDataLayout(activity).setVisibility(View.VISIBLE);
            SubjectActivity.getNoDataView(activity).setVisibility(View.GONE);
            // Appends rather than replaces, so pages accumulate: pages of 20 and 5 give 25 rows.
            SubjectActivity.getSubjects(activity).addAll(data);
            SubjectActivity.getAdapter(activity).notifyDataSetChanged();
        } else if (SubjectActivity.getSubjects(activity).size() <= 0) {
            SubjectActivity.getDataLayout(activity).setVisibility(View.INVISIBLE);
            SubjectActivity.getNoDataView(activity).setNetworkAvailable(true);
        }
    }

    @Override
    public void onError() {
        SubjectActivity.getLoadingView(activity).setVisibility(View.GONE);
        // An error after some rows have loaded only hides the spinner and keeps those rows on
        // screen.
        if (SubjectActivity.getSubjects(activity).size() <= 0) {
            SubjectActivity.getDataLayout(activity).setVisibility(View.INVISIBLE);
            SubjectActivity.getNoDataView(activity).setNetworkAvailable(true);
        }
    }
}
