/*
 * Subclass of LegacyListView whose constructor only turns off the system overscroll effect. The
 * footer and exception handling come from the parent class.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshListView;

/**
 * API 9起使用的内部ListView：列表两端由下拉刷新的加载布局代替系统的越界效果。
 */
public class InternalListView extends LegacyListView {

    public InternalListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(owner, context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
