/*
 * Retry control for ItemViewRecomAppDetailActivity: logs a "Refresh" click with the item id when
 * the item is known, then reloads the data. The reload runs even if getInfo() returns null.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppDetailRefreshListener implements OnClickListener {

	final ItemViewRecomAppDetailActivity detailActivity;
	
	public RecomAppDetailRefreshListener(ItemViewRecomAppDetailActivity mActivity){
		this.detailActivity = mActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (ItemViewRecomAppDetailActivity.getInfo(detailActivity) != null) {
			AnalyticsManager.getInstance().recordClick("Refresh", String.format("%1$d", ItemViewRecomAppDetailActivity.getInfo(detailActivity).id));
		}
		ItemViewRecomAppDetailActivity.reloadData(detailActivity);
	}
}
