/*
 * Receives paged CoinRewardInfo results for SupportDetailListActivity. On a successful page it
 * reveals the content views, hides the loading view and appends the page to the activity's reward
 * list before handing that list to the adapter. When a refresh loader is pending, the list is
 * cleared and that loader becomes the data loader first, so a refresh replaces the content instead
 * of extending it. On error it hides loading, updates the no-data view and drops any pending
 * refresh loader. Both callbacks do nothing once the activity is finishing.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CoinRewardInfo;
import com.mitanor.cornassit.main.cornfield.hot.SupportDetailListActivity;

import java.util.List;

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
        // Here the loading flag marks that the header's info icon is already installed: the first
        // result sets it, so later pages don't reinstall the icon or its listener.
        if (!SupportDetailListActivity.isLoading(activity)) {
            SupportDetailListActivity.getHeader(activity).setRightIcon(R.drawable.cornfield_hot_btn_info);
            SupportDetailListActivity.getHeader(activity).setRightIconClickListener(new CoinInstructionClickListener(this));
            SupportDetailListActivity.setLoading(activity, true);
        }
        if (SupportDetailListActivity.getSupportLayout(activity).getVisibility() != View.VISIBLE) {
            SupportDetailListActivity.getSupportLayout(activity).setVisibility(View.VISIBLE);
        }
        if (SupportDetailListActivity.getTopLayout(activity).getVisibility() != View.VISIBLE) {
            SupportDetailListActivity.getTopLayout(activity).setVisibility(View.VISIBLE);
        }
        if (SupportDetailListActivity.getListView(activity).getVisibility() != View.VISIBLE) {
            SupportDetailListActivity.getListView(activity).setVisibility(View.VISIBLE);
        }
        SupportDetailListActivity.getLoadingView(activity).setVisibility(View.GONE);
        // The clear must come before the addAll below, otherwise the refreshed page would be
        // appended to stale entries.
        if (SupportDetailListActivity.getRefreshLoader(activity) != null) {
            SupportDetailListActivity.getRewardList(activity).clear();
            SupportDetailListActivity.setDataLoader(activity, SupportDetailListActivity.getRefreshLoader(activity));
            SupportDetailListActivity.setRefreshLoader(activity, null);
        }
        // A null or empty page appends nothing, yet the adapter still receives the list, so an
        // empty refresh leaves the list empty.
        if (data != null && data.size() > 0) {
            SupportDetailListActivity.getRewardList(activity).addAll(data);
        }
        SupportDetailListActivity.getAdapter(activity).setRewards(SupportDetailListActivity.getRewardList(activity));
    }

    @Override
    public void onError() {
        if (activity.isFinishing()) {
            return;
        }
        SupportDetailListActivity.getLoadingView(activity).setVisibility(View.GONE);
        SupportDetailListActivity.getNoDataView(activity).setNetworkAvailable(true);
        // Dropping only the refresh loader keeps the previous data loader and the existing reward
        // list in place.
        if (SupportDetailListActivity.getRefreshLoader(activity) != null) {
            SupportDetailListActivity.setRefreshLoader(activity, null);
        }
    }
}
