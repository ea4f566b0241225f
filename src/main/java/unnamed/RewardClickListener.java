/*
 * Click handler for the reward bar on the force-recommend detail screen. It records the click with
 * the detail id, then shows SupportDialog for the host activity with the id and the reward count
 * text.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * Opens the supporters of the posting from its reward bar. Clicks are dropped while
 * AppUtil.isClickAllowed() returns false.
 */
public class RewardClickListener implements OnClickListener {

	final ItemViewRecomForceDetailActivity detailActivity;

	public RewardClickListener(ItemViewRecomForceDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isClickAllowed()) {
			AnalyticsManager.getInstance().recordClick("mTvSupport",
					ItemViewRecomForceDetailActivity.getDetailId(detailActivity));
			// getClass() passes this listener's class to the dialog along with the id and count.
			SupportDialog.getInstance().show(ItemViewRecomForceDetailActivity.getHostActivity(detailActivity),
					ItemViewRecomForceDetailActivity.getDetailId(detailActivity),
					ItemViewRecomForceDetailActivity.getRewardCountText(detailActivity), getClass());
		}
	}
}
