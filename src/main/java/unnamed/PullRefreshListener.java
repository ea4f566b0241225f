/*
 * Refresh handler for the tab fragment's pull list. Offline, it posts StopRefreshTask at once, so
 * the animation ends with no request. Online, it posts ReloadTask to run fetchRecommend after 1500
 * ms.
 */
package unnamed;

import android.widget.ListView;

import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements OnRefreshListener<ListView> {

    final CornFieldTabFragment owner;
    PullRefreshListener(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NetworkUtils.isConnected(owner.getActivity())) {
            owner.handler.post(new StopRefreshTask(
                    PullRefreshListener.this));
        } else {
            owner.handler.postDelayed(
                    new ReloadTask(PullRefreshListener.this), 1500);
        }
    }
}
