/*
 * Applies a collect result to ItemViewPkDetailActivity. On success op 1 marks the activity's item
 * collected and shows the selected header icon, and any other op unmarks it and restores the
 * normal icon. In both cases a registered CollectObserver is told the new state. A failed result
 * changes nothing, and the id and errorMsg arguments are not consulted.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewPkDetailActivity;

public class PkDetailCollectListener implements CollectResultCallback {

	final ItemViewPkDetailActivity detailActivity;
	public PkDetailCollectListener(ItemViewPkDetailActivity mActivity) {
		this.detailActivity = mActivity;
	}

	@Override
	public void onCollectResult(int id, int op, String errorMsg, boolean isSuccessful) {
		if (isSuccessful) {
			if (op == 1) {
				ItemViewPkDetailActivity.getInfo(detailActivity).isCollected = true;
				ItemViewPkDetailActivity.getHeader(detailActivity)
						.setCollectIcon(R.drawable.common_header_collect_selected);
				if (CollectObserver.observer != null) {
					CollectObserver.observer.onCollectChanged(
							ItemViewPkDetailActivity.getInfo(detailActivity), true);
				}
			} else {
				ItemViewPkDetailActivity.getInfo(detailActivity).isCollected = false;
				ItemViewPkDetailActivity.getHeader(detailActivity)
						.setCollectIcon(R.drawable.common_header_collect_normal);
				if (CollectObserver.observer != null) {
					CollectObserver.observer.onCollectChanged(
							ItemViewPkDetailActivity.getInfo(detailActivity), false);
				}
			}
		}
	}
}
