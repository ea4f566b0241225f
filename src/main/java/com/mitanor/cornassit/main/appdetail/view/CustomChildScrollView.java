/*
 * A ScrollView meant to sit inside CustomScrollView that hands drags to the parent while its own
 * content is at the top, by the same rules as CustomChildListView. The parent is known only after
 * onScroll binds it with its maximum offset; before that, touches go straight to ScrollView. Its
 * scroll position is simply getScrollY, so 0 means at the top.
 */
package com.mitanor.cornassit.main.appdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.ScrollListener;

/**
 * 文件名称：CustomChildScrollView.java<br>
 * 内容摘要：CustomChildScrollView是CustomScrollView下子ScrollView容器，主要处理滚动的变化逻辑，当自身<br>
 * scroll到头时 CustomScrollView开始滚动 当CustomScrollView滚动未到顶时，子listview不响应触摸逻辑<br>
 */
public class CustomChildScrollView extends ScrollView implements
        ScrollListener{

    private float lastTouchY = 0; //记录上次触摸的位置
    private CustomScrollView parentScrollView; //父scrollview
    private int parentScrollOffset = 0; //父scrollview最大滚动距离

    public CustomChildScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;

        //取触摸类型
        int type = ev.getAction();
        float rawY = ev.getRawY();
        float partY = rawY - lastTouchY;
        // Updated on every action, so each delta is measured from the previous event's raw screen
        // Y; a positive partY means the finger moved down.
        lastTouchY = rawY;

        if (parentScrollView == null) {
            result = super.onTouchEvent(ev);
        }
        else {
            //当自身处于顶部时，滚动父scrollview
            if ((type == MotionEvent.ACTION_MOVE) && (this.getScrollPosition() == 0)) {
                int currentY = parentScrollView.getScrollY();
                int reverseY = (int) partY * -1;
                // Only a finger moving up while the parent already rests at its maximum falls
                // through to this view's own scrolling.
                if ((currentY != parentScrollOffset) || (partY > 0.0f)) {
                    // Example: currentY 390, max 400 and a 20 px upward drag give reverseY 20; 410
                    // exceeds 400, so the parent is pinned at 400.
                    if (currentY + reverseY > parentScrollOffset) {
                        parentScrollView.scrollTo(0, parentScrollOffset);
                    }
                    else {
                        parentScrollView.scrollBy(0, reverseY);
                    }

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
        return this.getScrollY();
    }

    /**
     * 设置当前滚动位置
     */
    @Override
    public void setScrollPosition(int value) {
        // The parent passes a signed distance: positive scrolls the content down, negative back
        // up, and ScrollView keeps the result within its content range.
        this.scrollBy(0, value);
    }

    @Override
    public void onScroll(CustomScrollView scrollView, int maxScroll) {
        this.parentScrollView = scrollView;
        this.parentScrollOffset = maxScroll;
    }
}
