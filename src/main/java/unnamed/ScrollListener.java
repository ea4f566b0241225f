/*
 * Contract for components that follow a CustomScrollView's scroll offset and can save and restore
 * a scroll position.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.view.CustomScrollView;

public interface ScrollListener {

	public abstract int getScrollPosition();

	public abstract void onScroll(CustomScrollView customscrollview, int i);

	public abstract void setScrollPosition(int i);
}
