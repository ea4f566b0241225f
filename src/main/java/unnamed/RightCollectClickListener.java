/*
 * Header collect button handler that records the click under common_header_collect with the detail
 * id, then leaves collecting or uncollecting to the activity's onCollect.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * Collects or uncollects the posting shown on the force-recommend detail screen.
 */
public class RightCollectClickListener implements OnClickListener {

	final ItemViewRecomForceDetailActivity detailActivity;

	public RightCollectClickListener(ItemViewRecomForceDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("common_header_collect",
				ItemViewRecomForceDetailActivity.getDetailId(detailActivity));
		// Recording happens first, so each click is counted whatever onCollect then does.
		detailActivity.onCollect();
	}
}
