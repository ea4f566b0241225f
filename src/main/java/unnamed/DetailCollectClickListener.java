/*
 * Forwards every click to AppDetailActivity.toggleCollect for the activity given at construction.
 * The listener itself keeps no state.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

/**
 * 应用详情头部的收藏按钮：收藏或取消收藏当前应用。
 */
public class DetailCollectClickListener implements View.OnClickListener {

	final AppDetailActivity activity;

	public DetailCollectClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppDetailActivity.toggleCollect(activity);
	}
}
