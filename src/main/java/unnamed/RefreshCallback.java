/*
 * Posting-load callback for the force-recommend detail screen that switches its three views. On
 * success the data layout shows and the no-data and loading views hide, then the posting is stored
 * and rendered. On error the data layout turns invisible and the no-data view is told the network
 * is available.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * Shows a loaded posting on the force-recommend detail screen. Results that arrive while the
 * screen is finishing are dropped.
 */
public class RefreshCallback extends PostingCallback {
	final ItemViewRecomForceDetailActivity detailActivity;

	public RefreshCallback(ItemViewRecomForceDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onSuccess(CornFieldHotRecomInfo.PostingEntity posting) {
		if (detailActivity.isFinishing()) {
			return;
		}
		ItemViewRecomForceDetailActivity.getDataLayout(detailActivity).setVisibility(View.VISIBLE);
		ItemViewRecomForceDetailActivity.getNoDataView(detailActivity).setVisibility(View.GONE);
		ItemViewRecomForceDetailActivity.getLoadingLayout(detailActivity).setVisibility(View.GONE);
		// The posting is stored on the activity before showPosting renders it.
		ItemViewRecomForceDetailActivity.setPosting(detailActivity, posting);
		ItemViewRecomForceDetailActivity.showPosting(detailActivity, posting);
	}

	@Override
	void onError(Exception e) {
		if (detailActivity.isFinishing()) {
			return;
		}
		// INVISIBLE keeps the data layout's space in the layout, unlike the GONE used for the
		// loading view.
		ItemViewRecomForceDetailActivity.getDataLayout(detailActivity).setVisibility(View.INVISIBLE);
		ItemViewRecomForceDetailActivity.getNoDataView(detailActivity).setNetworkAvailable(true);
		ItemViewRecomForceDetailActivity.getLoadingLayout(detailActivity).setVisibility(View.GONE);
	}
}
