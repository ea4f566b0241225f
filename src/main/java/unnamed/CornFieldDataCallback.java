/*
 * Handles each page from the tab fragment's paged loader. It shows the list and hides the no-data
 * and loading views. It then stamps the new entries with falling insert times, appends them to
 * items, saves them to CornFieldRepository and refreshes the adapter. An error switches to the
 * no-data view only when nothing has been loaded yet.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.util.List;

class CornFieldDataCallback implements PagedLoadCallback<CornFieldInfo> {

    final CornFieldTabFragment owner;
    CornFieldDataCallback(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onLoaded(List<CornFieldInfo> datas) {
        owner.dataLayout.setVisibility(View.VISIBLE);
        owner.noDataView.setVisibility(View.GONE);
        owner.loadingLayout.setVisibility(View.GONE);

        if (datas != null && datas.size() > 0) {
            long time = 0;
            // On the first page the repository is emptied and times count down from now. Later
            // pages continue below the time of the last entry shown.
            if (owner.items.size() <= 0) {
                CornFieldRepository.getInstance().clear();
                time = System.currentTimeMillis();
            } else {
                time = owner.items.get(owner.items.size() - 1).getInsertTime();
            }

            for (CornFieldInfo info : datas) {
                // Example: if the last entry has time 1000, three new entries get 980, 960 and
                // 940, so the times keep falling down the list.
                time -= 20L;
                info.setInsertTime(time);
            }
            
            owner.items.addAll(datas);

            // save all info into the local cache
            CornFieldRepository.getInstance().saveAll(datas);

            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
        if (owner.items.size() <= 0) {
            owner.dataLayout.setVisibility(View.INVISIBLE);
            owner.noDataView.setNetworkAvailable(true);
            owner.loadingLayout.setVisibility(View.GONE);
        }
    }
}
