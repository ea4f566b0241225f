/*
 * Changes the tab pull header as the gesture progresses. While pulling, cornLayout shows and the
 * header proxy's drawable is cleared. Once the pull is far enough to release, cornLayout hides and
 * the default loading drawable is set. The refreshing state changes nothing, and
 * PullLoadingView.reset later restores its own drawable.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshBase;

class PullStateListener implements OnPullEventListener<ListView> {

    final CornFieldTabFragment owner;
    PullStateListener(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            RefreshState state, RefreshMode direction) {
        if (state == RefreshState.PULL_TO_REFRESH) {
            owner.cornLayout.setVisibility(View.VISIBLE);
            owner.headerLayout.setLoadingDrawable(null);
        } else if (state == RefreshState.RELEASE_TO_REFRESH) {
            owner.cornLayout.setVisibility(View.GONE);
            owner.headerLayout.setLoadingDrawable(owner.getResources().getDrawable(R.drawable.corn_pull_loading_def));
        } else if (state == RefreshState.REFRESHING) {
        }
    }
}
