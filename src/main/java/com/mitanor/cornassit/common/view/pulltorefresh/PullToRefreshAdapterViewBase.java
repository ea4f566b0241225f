/*
 * Decides when a refreshable view built on AbsListView may be pulled. The start check looks at the
 * top of the first child and the end check at the bottom of the last visible child. Both checks
 * report true when the adapter is null or empty. PullToRefreshBase calls these checks from its
 * touch handling to decide whether a drag can begin.
 */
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
        final Adapter adapter = refreshableView.getAdapter();

        // 空列表总可以拉动。
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        // Positions 0 and 1 both pass this test, and the answer then depends on whether the first
        // attached child, at index 0, has its top at or below the list's own top.
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = refreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final Adapter adapter = refreshableView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        // getLastVisiblePosition is an adapter position, so subtracting the first visible position
        // turns it into a child index: with items 20 to 27 on screen, position 27 is child 7.
        final int lastItemPosition = refreshableView.getCount() - 1;
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();

        // The last item and the one before it both pass; the result then depends on whether that
        // child's bottom is at or above the list's own bottom.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = refreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }
}
