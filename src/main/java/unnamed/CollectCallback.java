/*
 * Applies a collect or uncollect result to the app detail screen. On success it stores the new
 * state and swaps the header's collect icon; on failure it leaves both unchanged.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

/**
 * 应用详情页收藏/取消收藏的结果：成功时更新收藏状态和头部的收藏图标，失败时不变。
 */
public class CollectCallback implements CollectResultCallback {

	final AppDetailActivity activity;

	public CollectCallback(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollectResult(int type, int action, String id, boolean success) {
		if (success) {
			// action 1 为收藏，其它为取消收藏
			boolean collected = action == 1;
			AppDetailActivity.setCollected(activity, collected);
			AppDetailActivity.getHeaderView(activity).setCollectIcon(collected ?
					R.drawable.common_header_collect_selected : R.drawable.common_header_collect_normal);
		}
	}
}
