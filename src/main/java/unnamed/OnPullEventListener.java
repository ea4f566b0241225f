/*
 * Receives the view, its new state and the pull direction on each state change.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新状态每次改变时回调。
 */
public interface OnPullEventListener<V extends View> {
    void onPullEvent(PullToRefreshBase<V> refreshView, RefreshState state, RefreshMode direction);
}
