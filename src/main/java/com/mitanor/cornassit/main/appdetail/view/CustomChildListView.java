/*
 * A ListView meant to sit inside CustomScrollView that, while its own list is at the top, turns
 * vertical drags into scrolls of the parent before scrolling itself. onScroll must first bind the
 * parent and its maximum offset, and until then every touch goes to ListView as usual.
 * getScrollPosition and setScrollPosition are how the parent asks whether this list is at its top
 * and how it pushes drag distance into it.
 */
package com.mitanor.cornassit.main.appdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import unnamed.ScrollListener;

/**
 * 文件名称：CustomChildListView.java<br>
 * 内容摘要：CustomChildListView是CustomScrollView下子ListView容器，主要处理滚动的变化逻辑，当自身<br>
 * scroll到头时 CustomScrollView开始滚动 当CustomScrollView滚动未到顶时，子listview不响应触摸逻辑<br>
 */
public class CustomChildListView extends ListView implements
        ScrollListener{

    private float lastTouchY = 0; //记录上次触摸的位置
    private CustomScrollView parentScrollView; //父scrollview
    private int parentScrollOffset = 0; //父scrollview最大滚动距离

    public CustomChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;

        //获取触摸类型
        int type = ev.getAction();
        float rawY = ev.getRawY();
        float partY = rawY - lastTouchY;
        // lastTouchY is updated on every event, DOWN included, so the first MOVE of a gesture
        // measures from the touch-down point; partY is positive when the finger moves down.
        lastTouchY = rawY;

        if (parentScrollView == null) {
            result = super.onTouchEvent(ev);
        }
        else {
            //当自身处于顶部时，滚动父scrollview
            if ((type == MotionEvent.ACTION_MOVE) && (this.getScrollPosition() == 0)) {
                int currentY = parentScrollView.getScrollY();
                // The (int) cast applies to partY before the minus sign; reverseY is the parent's
                // scroll change, e.g. a 30 px upward drag gives partY -30 and reverseY 30.
                int reverseY = (int) partY * -1;
                // The parent is skipped only when it already sits at its maximum and the finger
                // moves up, so the list then scrolls its own rows.
                if ((currentY != parentScrollOffset) || (partY > 0.0f)) {

                    //判断父scrollview是否超出最大滚动距离
                    if (currentY + reverseY > parentScrollOffset) {
                        // Clamps the upper end: with currentY 380, max 400 and reverseY 50 the
                        // parent stops at 400 instead of 430; ScrollView keeps the lower end at 0
                        // itself.
                        parentScrollView.scrollTo(0, parentScrollOffset);
                    }
                    else {
                        parentScrollView.scrollBy(0, reverseY);
                    }

                    // Consuming the event keeps ListView from also scrolling its rows during this
                    // move.
                    result = true;
                }
                else {
                    result = super.onTouchEvent(ev);
                }
            }
            else {
                result = super.onTouchEvent(ev);
            }
        }

        return result;
    }

    /**
     * 获取当前滚动位置
     */
    @Override
    public int getScrollPosition() {
        View view = this.getChildAt(0);
        // Offset of the list from its top, assuming equal row heights: 0 at the very top and
        // negative below it, e.g. first visible position 2, row height 100 and top -30 give -230;
        // an empty list reports 0.
        return view == null ? 0 :
                view.getTop() - this.getFirstVisiblePosition() * view.getHeight();
    }

    /**
     * 设置当前滚动位置
     */
    @Override
    public void setScrollPosition(int value) {
        // smoothScrollBy takes the distance first and a duration of 0, so the parent's delta is
        // applied at once.
        this.smoothScrollBy(value, 0);
    }

    /**
     * 绑定父scrollview及其最大滚动距离
     *
     */
    @Override
    public void onScroll(CustomScrollView scrollView, int maxScroll) {
        this.parentScrollView = scrollView;
        this.parentScrollOffset = maxScroll;
    }
}
