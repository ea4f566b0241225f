/*
 * Applies a collect result to ItemViewRecomAppDetailActivity. On success op 1 marks its item
 * collected and sets the header's right icon to the selected drawable; any other op unmarks it and
 * restores the normal icon. Each change is also passed to CollectObserver.observer when one is
 * registered. Failed results change nothing.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppDetailCollectListener implements CollectResultCallback {

	final ItemViewRecomAppDetailActivity detailActivity;
	public RecomAppDetailCollectListener(ItemViewRecomAppDetailActivity mActivity) {
		this.detailActivity = mActivity;
	}

	@Override
	public void onCollectResult(int id, int op, String errorMsg, boolean isSuccessful) {
		if (isSuccessful) {
			if (op == 1) {
				ItemViewRecomAppDetailActivity.getInfo(detailActivity).isCollected = true;
				ItemViewRecomAppDetailActivity.getHeader(detailActivity)
						.setRightIcon(R.drawable.common_header_collect_selected);
				if (CollectObserver.observer != null) {
					CollectObserver.observer.onCollectChanged(
							ItemViewRecomAppDetailActivity.getInfo(detailActivity), true);
				}
			} else {
				ItemViewRecomAppDetailActivity.getInfo(detailActivity).isCollected = false;
				ItemViewRecomAppDetailActivity.getHeader(detailActivity)
						.setRightIcon(R.drawable.common_header_collect_normal);
				if (CollectObserver.observer != null) {
					CollectObserver.observer.onCollectChanged(
							ItemViewRecomAppDetailActivity.getInfo(detailActivity), false);
				}
			}
		}
	}
}
