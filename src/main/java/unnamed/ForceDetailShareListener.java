/*
 * Handles the share tap in two steps: it records the click with the posting's detail id, then
 * starts the share for the same screen.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * Header share icon of the force-recommend detail screen.
 */
public class ForceDetailShareListener implements View.OnClickListener {
	/**
	 * Held for the listener's lifetime; each tap reads the detail id and starts the share through
	 * this activity.
	 */
	final ItemViewRecomForceDetailActivity detailActivity;

	public ForceDetailShareListener(ItemViewRecomForceDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		AnalyticsManager.getInstance().recordClick("common_header_share",
				ItemViewRecomForceDetailActivity.getDetailId(detailActivity));
		ItemViewRecomForceDetailActivity.startShare(detailActivity);
	}
}
