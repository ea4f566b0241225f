/*
 * Refresh handler for the hot fragment's pull list. Offline, it posts HotStopRefreshTask at once,
 * so the animation ends with no request. Online, it posts HotReloadTask to run loadNewer after
 * 1500 ms.
 */
package unnamed;

import android.widget.ListView;

import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshBase;

class HotPullRefreshListener implements OnRefreshListener<ListView> {

    final CornFieldHotFragment owner;
    HotPullRefreshListener(CornFieldHotFragment f){
        owner = f;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NetworkUtils.isConnected(owner.getActivity())) {
            owner.handler.post(new HotStopRefreshTask(
                    HotPullRefreshListener.this));
        } else {
            owner.handler.postDelayed(new HotReloadTask(
                    HotPullRefreshListener.this), 1500L);
        }
    }
}
