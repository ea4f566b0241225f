package com.mitanor.cornassit.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import unnamed.LoadingAnimationStyle;
import unnamed.RefreshMode;

/**
 * 以列表（AbsListView）为可刷新视图的下拉刷新基类：列表在第一项时可下拉，在最后一项时可上拉。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, RefreshMode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, RefreshMode mode, LoadingAnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected boolean isReadyForPullStart() {
        final Adapter adapter = a.getAdapter();

        // 空列表总可以拉动。
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        if (a.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = a.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= a.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final Adapter adapter = a.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = a.getCount() - 1;
        final int lastVisiblePosition = a.getLastVisiblePosition();

        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - a.getFirstVisiblePosition();
            final View lastVisibleChild = a.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= a.getBottom();
            }
        }
        return false;
    }
}
