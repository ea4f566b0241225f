/*
 * Sends each click on the add-choice screen to one of two add pages, or closes the screen, and
 * logs every click to analytics before acting on it.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.AddChooseActivity;

public class AddChooseClickListener implements View.OnClickListener {

    final AddChooseActivity activity;

    public AddChooseClickListener(AddChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The recommend entry opens add page 0 and the vote entry opens page 1.
            case R.id.layout_recomment:
                AnalyticsManager.getInstance().recordClick("recomment", "");
                AddChooseActivity.launchAddPageFrom(activity, 0);
                break;

            case R.id.layout_vote:
                AnalyticsManager.getInstance().recordClick("vote", "");
                AddChooseActivity.launchAddPageFrom(activity, 1);
                break;

            // Close finishes the activity without opening any add page.
            case R.id.btnClose:
                AnalyticsManager.getInstance().recordClick("close", "");
                activity.finish();
                break;

            // Any view id not listed here acts like the recommend option and opens page 0, but it
            // is logged as "default".
            default:
                AnalyticsManager.getInstance().recordClick("default", "");
                AddChooseActivity.launchAddPageFrom(activity, 0);
                break;
        }
    }
}
