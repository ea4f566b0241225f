package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CoinRewardInfo;
import com.mitanor.cornassit.main.cornfield.hot.SupportDetailListActivity;

import java.util.List;

/**
 * Applies one loaded page of reward records to the activity. Results arriving after the activity
 * starts finishing are ignored.
 */
public class CoinRewardListener implements PagedLoadCallback<CoinRewardInfo> {

    final SupportDetailListActivity activity;

    public CoinRewardListener(final SupportDetailListActivity supportDetailListActivityIn) {
        activity = supportDetailListActivityIn;
    }

    @Override
    public void onLoaded(final List<CoinRewardInfo> data) {
        if (activity.isFinishing()) {
            return;
        }
        // isLoading serves as a once-only flag here: the header info button is installed on the
        // first successful load only.
        if (!activity.isLoading) {
            activity.header.setRightButtonIcon(R.drawable.cornfield_hot_btn_info);
            activity.header.setRightButtonListener(new CoinInstructionClickListener(this));
            activity.isLoading = true;
        }
        if (activity.mLayoutSupport.getVisibility() != View.VISIBLE) {
            activity.mLayoutSupport.setVisibility(View.VISIBLE);
        }
        if (activity.mLayoutTop.getVisibility() != View.VISIBLE) {
            activity.mLayoutTop.setVisibility(View.VISIBLE);
        }
        if (activity.lvRewardDetail.getVisibility() != View.VISIBLE) {
            activity.lvRewardDetail.setVisibility(View.VISIBLE);
        }
        activity.loadingView.setVisibility(View.GONE);
        // A pending refreshLoader marks this page as a refresh. The old records are cleared and
        // the refresh loader becomes the active one.
        if (activity.refreshLoader != null) {
            activity.rewardList.clear();
            activity.loader = activity.refreshLoader;
            activity.refreshLoader = null;
        }
        // A null or empty page adds nothing, but the adapter still receives the current list.
        if (data != null && data.size() > 0) {
            activity.rewardList.addAll(data);
        }
        activity.adapter.setData(activity.rewardList);
    }

    @Override
    public void onError() {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.noDataView.setNetworkAvailable(true);
        // A failed refresh drops the pending loader, so the previous loader stays active.
        if (activity.refreshLoader != null) {
            activity.refreshLoader = null;
        }
    }
}
