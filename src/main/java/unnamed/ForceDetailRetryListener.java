package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * Retry on the no-data view of the force-recommend detail screen: loads the posting again.
 */
public class ForceDetailRetryListener implements View.OnClickListener {
	final ItemViewRecomForceDetailActivity detailActivity;

	public ForceDetailRetryListener(ItemViewRecomForceDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		ItemViewRecomForceDetailActivity.reload(detailActivity);
	}
}
