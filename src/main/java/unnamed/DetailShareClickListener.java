/*
 * Forwards every click to AppDetailActivity.shareApp for the activity given at construction, and
 * reads no view state.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

/**
 * 应用详情头部的分享按钮。
 */
public class DetailShareClickListener implements View.OnClickListener {

	final AppDetailActivity activity;

	public DetailShareClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppDetailActivity.shareApp(activity);
	}
}
