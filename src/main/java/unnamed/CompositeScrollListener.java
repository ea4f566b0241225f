/*
 * Fans one AbsListView scroll-listener slot out to several listeners. Each scroll and scroll-state
 * event goes to every registered listener in the order they were added.
 */
package unnamed;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合列表滚动监听器
 */
public class CompositeScrollListener implements AbsListView.OnScrollListener {
	
	private List<AbsListView.OnScrollListener> listeners = new ArrayList<AbsListView.OnScrollListener>();
	
	public void addListener(AbsListView.OnScrollListener listener) {
		// Null and already-registered listeners are skipped, so each listener gets an event once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void clearListeners() {
		listeners.clear();
		// After this, both callbacks do nothing because of their null checks.
		listeners = null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listeners != null) {
			for (AbsListView.OnScrollListener listener : listeners) {
				listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listeners != null) {
			for (AbsListView.OnScrollListener listener : listeners) {
				listener.onScrollStateChanged(view, scrollState);
			}
		}
	}

}
