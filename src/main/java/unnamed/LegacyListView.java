/*
 * ListView hosted by the pull-to-refresh owner. On the first setAdapter it adds the owner's footer
 * frame as a non-selectable footer. It catches IndexOutOfBoundsException during drawing and touch
 * dispatch, so a mismatched adapter loses that frame or event instead of crashing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshListView;

/**
 * 下拉刷新列表内部的ListView。设置适配器时才把列表底端自己的加载布局加为页脚。
 */
public class LegacyListView extends ListView {

    private final PullToRefreshListView owner;

    /**
     * Keeps the footer frame from being added again when setAdapter runs more than once.
     */
    private boolean addedFooter = false;

    public LegacyListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 页脚在最后一刻加上，排在调用者自己的页脚之后。
        FrameLayout footerFrame = PullToRefreshListView.getFooterFrame(owner);
        if (null != footerFrame && !addedFooter) {
            // Null data and isSelectable false keep the footer from being clicked as a list item.
            addFooterView(footerFrame, null, false);
            addedFooter = true;
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 适配器数据变化而未通知时，ListView可能越界，忽略这一帧。
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // A touch that failed is reported as not handled.
            return false;
        }
    }
}
