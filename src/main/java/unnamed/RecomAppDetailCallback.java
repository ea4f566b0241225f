/*
 * Receives the outcome of loading a posting for ItemViewRecomAppDetailActivity and sets which of
 * its content, no-data and loading views show. Success reveals the content, hides the other two
 * and passes the posting to showPosting(). Failure hides the loading view and puts the no-data
 * view into its network-available state. Both paths return at once when the activity is finishing,
 * so a closing screen's views are not touched.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppDetailCallback extends PostingCallback {
	final ItemViewRecomAppDetailActivity detailActivity;
	
	public RecomAppDetailCallback(ItemViewRecomAppDetailActivity mActivity){
		this.detailActivity = mActivity;
	}

	@Override
	public void onSuccess(CornFieldHotRecomInfo.PostingEntity info) {
		if (detailActivity.isFinishing()) {
			return;
		}
		ItemViewRecomAppDetailActivity.getLayoutData(detailActivity).setVisibility(View.VISIBLE);
		ItemViewRecomAppDetailActivity.getNoDataView(detailActivity).setVisibility(View.GONE);
		ItemViewRecomAppDetailActivity.getLoadingView(detailActivity).setVisibility(View.GONE);
		ItemViewRecomAppDetailActivity.showPosting(detailActivity, info);
	}

	@Override
	void onError(Exception e) {
		if (detailActivity.isFinishing()) {
			return;
		}
		// INVISIBLE keeps the content's space in the layout. The no-data view shows the load-failed
		// notice with its retry control.
		ItemViewRecomAppDetailActivity.getLayoutData(detailActivity).setVisibility(View.INVISIBLE);
		ItemViewRecomAppDetailActivity.getNoDataView(detailActivity).setNetworkAvailable(true);
		ItemViewRecomAppDetailActivity.getLoadingView(detailActivity).setVisibility(View.GONE);
	}
}
