/*
 * When AppUtil.isClickAllowed() permits, records a "mTvSupport" click with the item id if the item
 * is loaded. It then asks ItemViewRecomAppDetailActivity to toggle collection. The analytics key
 * names support, but the action it triggers is toggleCollect().
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppDetailSupportClickListener implements OnClickListener {

	final ItemViewRecomAppDetailActivity detailActivity;
	
	public RecomAppDetailSupportClickListener(ItemViewRecomAppDetailActivity mActivity){
		this.detailActivity = mActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (AppUtil.isClickAllowed()) {
			if (ItemViewRecomAppDetailActivity.getInfo(detailActivity) != null) {
				AnalyticsManager.getInstance().recordClick("mTvSupport", String.format("%1$d", ItemViewRecomAppDetailActivity.getInfo(detailActivity).id));
			}
			detailActivity.toggleCollect();
		}
	}
}
