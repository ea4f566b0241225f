/*
 * Click handler that asks AppDetailActivity to request its detail data again through the static
 * requestDetail. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

/**
 * 应用详情无数据视图的“重试”：重新请求详情。
 */
public class RetryListener implements View.OnClickListener {
    final AppDetailActivity activity;

    public RetryListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppDetailActivity.requestDetail(activity);
    }
}
