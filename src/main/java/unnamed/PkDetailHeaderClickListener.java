/*
 * Handles taps on the detail header's collect control. When AppUtil.isClickAllowed() permits, it
 * logs the click with the item id if the item is loaded, then asks ItemViewPkDetailActivity to
 * toggle collection.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewPkDetailActivity;

public class PkDetailHeaderClickListener implements OnClickListener {

	final ItemViewPkDetailActivity detailActivity;
	
	public PkDetailHeaderClickListener(ItemViewPkDetailActivity mActivity){
		this.detailActivity = mActivity;
	}
	@Override
	public void onClick(View v) {
		if (AppUtil.isClickAllowed()) {
			if (ItemViewPkDetailActivity.getInfo(detailActivity) != null) {
				AnalyticsManager.getInstance().recordClick("mHeaderView", String.format("%1$d", ItemViewPkDetailActivity.getInfo(detailActivity).id));
			}

			// Runs even when getInfo() returns null; only the analytics call is skipped then.
			detailActivity.toggleCollect();
		}
	}
}
