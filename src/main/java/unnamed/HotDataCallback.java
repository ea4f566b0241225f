/*
 * Applies page results to the hot fragment after checking that it is still attached to an
 * activity. On success it shows the list, hides the no-data and loading views, and appends any
 * entries to hotList.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

import java.util.List;

class HotDataCallback implements PagedLoadCallback<CornFieldHotInfo> {

    final CornFieldHotFragment owner;
    HotDataCallback(CornFieldHotFragment f){
        owner = f;
    }

    @Override
    public void onLoaded(List<CornFieldHotInfo> datas) {
       if (owner.getActivity() == null) {
            // this fragment is detached
            return;
        }

        owner.dataLayout.setVisibility(View.VISIBLE);
        owner.noDataView.setVisibility(View.GONE);
        owner.loadingLayout.setVisibility(View.GONE);

        if (datas != null && datas.size() > 0) {
            owner.hotList.addAll(datas);
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
        FragmentActivity act = owner.getActivity();
        if (act == null) {
            return;
        }

        // Only when hotList is empty is the list hidden; the no-data view is then told whether the
        // device is online.
        if (owner.hotList.size() <= 0) {
            owner.dataLayout.setVisibility(View.INVISIBLE);
            owner.noDataView.setNetworkAvailable(NetworkUtils.isConnected(act));
            owner.loadingLayout.setVisibility(View.GONE);
        }
    }
}
