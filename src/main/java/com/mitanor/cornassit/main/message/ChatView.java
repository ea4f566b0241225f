/*
 * Extends ListView so that dragging down while the list is at its top asks a ChatLoadMoreListener
 * for more items. onTouchEvent records where the drag began. Once the finger has moved far enough
 * with the first row fully shown, startLoadMore sets loading and calls the listener. The caller
 * must then call onLoadMoreComplete, or no further load fires. Every event still goes on to
 * ListView, so normal scrolling is unaffected.
 */
package com.mitanor.cornassit.main.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.ChatAdapter;
import unnamed.ChatLoadMoreListener;

/**
 * 聊天列表：在顶部下拉时加载更早的聊天记录，一次加载结束前不再触发。
 */
public class ChatView extends ListView {

	/**
	 * 触发加载更多的下拉距离（dp）
	 */
	private static final int PULL_DISTANCE_DP = 30;

	private ChatLoadMoreListener loadMoreListener;
	/**
	 * false until setLoadMoreEnabled(true) is called, so no load fires before then.
	 */
	private boolean loadMoreEnabled;
	private boolean loading;
	/**
	 * -1 means no drag start has been recorded.
	 */
	private float downY = -1;

	public ChatView(Context context) {
		super(context);
	}

	public ChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChatAdapter(ChatAdapter adapter) {
		setAdapter(adapter);
	}

	public void setLoadMoreListener(ChatLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/**
	 * 一次加载结束，允许下一次下拉加载
	 */
	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded start, for example after another action reset downY, begins
			// measuring from this position.
			if (downY < 0) {
				downY = ev.getY();
			}
			// Converts the 30 dp threshold to pixels; at density 2.0 the finger must travel more
			// than 60 px downward.
			float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (ev.getY() - downY > pullDistance && isAtTop()) {
				startLoadMore();
			}
			break;
		default:
			// Up, cancel and every other action end the drag. This includes multi-touch actions,
			// whose getAction value carries a pointer index and so matches neither case above.
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// True when row 0 is visible and its top is not above the list's top padding, or when
		// there are no children. A partly scrolled first row does not count.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void startLoadMore() {
		// The loading flag stops the many move events of one drag from starting several loads.
		if (!loadMoreEnabled || loading || loadMoreListener == null) {
			return;
		}
		loading = true;
		loadMoreListener.onLoadMore();
	}
}
