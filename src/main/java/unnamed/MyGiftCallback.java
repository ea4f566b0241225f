/*
 * Applies paged results for the user's gift list to MyGiftActivity through its static accessors: a
 * loaded page shows the data area and appends its items to the shared list, and an error shows the
 * retry view only when no gift has been shown yet.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.data.GiftInfo;
import com.mitanor.cornassit.main.mine.gift.MyGiftActivity;

import java.util.List;

public class MyGiftCallback implements PagedLoadCallback<GiftInfo> {
    final MyGiftActivity activity;

    public MyGiftCallback(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<GiftInfo> list) {
        // Even an empty page hides the no-data view, so an empty gift list shows as an empty data
        // area.
        MyGiftActivity.getDataView(activity).setVisibility(View.VISIBLE);
        MyGiftActivity.getNoDataView(activity).setVisibility(View.GONE);
        MyGiftActivity.getLoadingView(activity).setVisibility(View.GONE);

        // 刷新界面
        if (list != null && list.size() > 0) {
            MyGiftActivity.getGifts(activity).addAll(list);
            // When the adapter does not exist yet, only the shared list is updated.
            if (MyGiftActivity.getAdapter(activity) != null) {
                MyGiftActivity.getAdapter(activity).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError() {
        if (MyGiftActivity.getGifts(activity).size() <= 0) {
            // 还未加载任何数据，显示错误
            MyGiftActivity.getDataView(activity).setVisibility(View.INVISIBLE);
            MyGiftActivity.getNoDataView(activity).setNetworkAvailable(true);
            MyGiftActivity.getLoadingView(activity).setVisibility(View.GONE);
        }
    }
}
