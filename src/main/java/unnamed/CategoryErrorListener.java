package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.app.AppCategoryActivity;

/**
 * A failed sub-list request hides the data and offers the retry of the no-data view.
 */
public class CategoryErrorListener implements ErrorListener {
    final AppCategoryActivity activity;

    public CategoryErrorListener(AppCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        AppCategoryActivity.getLoadingView(activity).setVisibility(View.GONE);
        AppCategoryActivity.getDataLayout(activity).setVisibility(View.INVISIBLE);
        AppCategoryActivity.getNoDataView(activity).setNetworkAvailable(true);
    }
}
