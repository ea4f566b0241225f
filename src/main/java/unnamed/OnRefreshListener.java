/*
 * Receives the view whose refresh has just started.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshBase;

/**
 * 拉动松手后开始刷新时回调。
 */
public interface OnRefreshListener<V extends View> {
    void onRefresh(PullToRefreshBase<V> refreshView);
}
