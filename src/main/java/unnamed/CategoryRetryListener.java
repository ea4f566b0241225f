/*
 * Handles the retry tap on the category page. It records a refreshCategory click keyed by the
 * category id, then asks the activity to reload its data.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppCategoryActivity;

/**
 * Retry on the category page's no-data view: loads the sub-lists again.
 */
public class CategoryRetryListener implements View.OnClickListener {
    final AppCategoryActivity activity;

    public CategoryRetryListener(AppCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().recordClick("refreshCategory", AppCategoryActivity.getCategoryId(activity));
        AppCategoryActivity.reloadData(activity);
    }
}
