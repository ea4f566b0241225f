/*
 * Consumes every tap on the loading cover with an empty handler, so the click stops at the cover.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

/**
 * 详情数据到达前盖在页面上的前景层：吞掉点击，不让它落到下面尚未填充的控件上。
 */
public class ForegroundClickListener implements View.OnClickListener {

	final AppDetailActivity activity;

	public ForegroundClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 数据未加载完成，不响应
	}
}
