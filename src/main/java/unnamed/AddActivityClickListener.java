/*
 * Handles clicks on an AddActivity screen: only a click on that activity's create button is logged
 * to analytics and starts its submit, and clicks on any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.AddActivity;

public class AddActivityClickListener implements View.OnClickListener {

    final AddActivity activity;

    public AddActivityClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == AddActivity.getCreateButton(activity)) {
            AnalyticsManager.getInstance().recordClick("mBtnCreate", "");
            AddActivity.submitFromActivity(activity);
        }
    }
}
