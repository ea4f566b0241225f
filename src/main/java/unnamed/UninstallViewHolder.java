/*
 * Caches one uninstall row's views and handles taps on its selection area: when AppUtil allows the
 * click and the row has an item, it records the click and calls AppUtils.uninstallApp for that
 * item's package.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.common.view.RoundImageView;

class UninstallViewHolder implements View.OnClickListener {
	/** APP名称*/
	TextView nameView;
	/** APP图标 */
	RoundImageView iconView;
	/** APP大小*/
	TextView sizeView;

	TextView descView;

	View layoutView;

	AppInfo item;
	/** 分类目录 只有sort mode为SORT_NAME才有数据 */
	TextView catalogView;
	
	CheckBox checkBox;

	@Override
	public void onClick(View v) {
		// 控制时间
		if (AppUtil.isClickAllowed() && item != null) {
			AnalyticsManager.getInstance().recordClick(
					"", item.packageName);
			AppUtils.uninstallApp(v.getContext(), item.packageName);
		}
	}
}
