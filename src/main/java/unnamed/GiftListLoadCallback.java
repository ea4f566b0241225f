/*
 * Applies page-load results to GiftListFragment by writing its package-visible fields: a loaded
 * page switches to the data area and appends its items, while an error shows the retry view only
 * when nothing has been shown yet.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.data.GiftWrap;

import java.util.List;

class GiftListLoadCallback implements PagedLoadCallback<GiftWrap> {

    final GiftListFragment fragment;

    GiftListLoadCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<GiftWrap> list) {
        // The data area is shown even for an empty or null page, so an empty result shows an empty
        // list rather than the error view.
        fragment.dataLayout.setVisibility(View.VISIBLE);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.GONE);

        // 刷新界面
        if (list != null && list.size() > 0) {
            fragment.gifts.addAll(list);
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError() {
        if (fragment.gifts.size() <= 0) {
            // 还未加载任何数据，显示错误
            fragment.dataLayout.setVisibility(View.INVISIBLE);
            fragment.noDataView.setNetworkAvailable(true);
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

}
