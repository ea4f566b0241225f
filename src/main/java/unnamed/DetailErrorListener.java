/*
 * Handles a failed detail request for one AppDetailActivity. It hides the loading view, then finds
 * the layout_no_data view and calls setNetworkAvailable(true) on it.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.AppDetailActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;

/**
 * 应用详情请求失败：收起正在加载，显示“加载失败，点击重试”。
 */
public class DetailErrorListener implements ErrorListener {

	final AppDetailActivity activity;

	public DetailErrorListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		// The cast below assumes that layout_no_data is a CommonNoDataView.
		AppDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
		((CommonNoDataView) activity.findViewById(R.id.layout_no_data)).setNetworkAvailable(true);
	}
}
