/*
 * Opens the support dialog for the detail item when AppUtil.isClickAllowed() permits. Analytics
 * logs the id from getInfoId() as a string, and only when getInfo() is non-null. The dialog
 * receives the activity, that id, the current support-count text and this listener's class.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppDetailSupportListener implements OnClickListener {

	final ItemViewRecomAppDetailActivity detailActivity;
	
	public RecomAppDetailSupportListener(ItemViewRecomAppDetailActivity mActivity){
		this.detailActivity = mActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (AppUtil.isClickAllowed()) {
			if (ItemViewRecomAppDetailActivity.getInfo(detailActivity) != null) {
				AnalyticsManager.getInstance().recordClick("mTvSupport",
						String.format("%1$s", ItemViewRecomAppDetailActivity.getInfoId(detailActivity)));
			}
			SupportDialog.getInstance().show(ItemViewRecomAppDetailActivity.getActivity(detailActivity),
					ItemViewRecomAppDetailActivity.getInfoId(detailActivity),
					ItemViewRecomAppDetailActivity.getSupportCountText(detailActivity), getClass());
		}
	}
}
