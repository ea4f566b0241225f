/*
 * A ScrollView that shares vertical drags with one registered child scroller so that a nested list
 * can sit below a header. The outer view scrolls until it reaches maxScrollOffset, then forwards
 * further upward drags to the child; downward drags go to the child until it reports position 0,
 * after which the outer view scrolls back. onInterceptTouchEvent decides who receives move events
 * and onTouchEvent handles the ones it keeps, both computing deltas from the same lastTouchY
 * field. With no child scroller set it behaves exactly like ScrollView.
 */
package com.mitanor.cornassit.main.appdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.ScrollListener;

/**
 * 文件名称：CustomScrollView.java<br>
 * 内容摘要：自定义可支持listview嵌套的scrollview<br>
 * 通过setChildScroller()注册子ListView容器<br>
 * 当子容器自身未到顶时，由子容器处理滑动，自身scrollview不滚动<br>
 * 否则，由scrollview或子ListView容器事件一起滚动<br>
 */
public class CustomScrollView extends ScrollView {

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, which both overwrite it, so each delta is
     * measured from whichever of them saw the last event; it uses view-relative getY, unlike the
     * children, which use raw screen Y.
     */
    private float lastTouchY = 0; //记录上次触摸的位置
    /**
     * Upper scroll limit for this view; it stays 0 until setMaxScrollOffset is called.
     */
    private int maxScrollOffset = 0; //scrollview最大滚动距离
    private ScrollListener childScroller; //触摸滚动子容器

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置scrollview最大滚动距离
     */
    public void setMaxScrollOffset(int maxOffset) {
        this.maxScrollOffset = maxOffset;
    }

    /**
     * 获取scrollview最大滚动距离
     */
    public int getMaxScrollOffset() {
        return this.maxScrollOffset;
    }

    /**
     * 设置当自身未到达最大滚动距离时 事件触发子容器
     */
    public void setChildScroller(ScrollListener childScroller) {
        this.childScroller = childScroller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;

        //取触摸类型
        int type = ev.getAction();
        float rawY = ev.getY();
        float partY = rawY - lastTouchY;
        lastTouchY = rawY;

        //没有设置子ListView 走父类的方法
        if (childScroller == null) {
            result = super.onInterceptTouchEvent(ev);
        }

        //否则，处理滑动逻辑
        else {
            //当前正在滑动时，视情况将触摸事件交给子ListView处理
            if ((type == MotionEvent.ACTION_MOVE)) {
                // A partY below 0 means the finger moves up, asking for content further down.
                if (partY < 0) {
                    //已经滚动到最大距离
                    if (this.getScrollY() + (partY * -1) > maxScrollOffset) {
                        // Not intercepting lets the child keep the move once this view would pass
                        // its limit, e.g. scrollY 390, partY -20 and max 400 give 410.
                        result = false;
                    }
                    else {
                        result = super.onInterceptTouchEvent(ev);
                    }
                }
                else {
                    //子容器未到顶时，不拦截
                    if (childScroller.getScrollPosition() != 0) {
                        // The child still has content above its top, so it must scroll back before
                        // this view moves down.
                        result = false;
                    }
                    else {
                        result = super.onInterceptTouchEvent(ev);
                    }
                }
            }

            //否则 走父类的方法
            else {
                result = super.onInterceptTouchEvent(ev);
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;

        //取触摸类型
        int type = ev.getAction();
        float rawY = ev.getY();
        float partY = rawY - lastTouchY;
        lastTouchY = rawY;

        //没有设置子ListView 走父类的方法
        if (childScroller == null) {
            result = super.onTouchEvent(ev);
        }

        //否则，处理滑动逻辑
        else {
            //当前正在滑动
            if ((type == MotionEvent.ACTION_MOVE)) {
                //则根据子listview滚动情况，进行优先处理
                if (partY < 0) {

                    //在滚动最大距离的情况下，优先滚动子容器
                    if (this.getScrollY() == maxScrollOffset) {
                        //将滑动距离交给子容器
                        childScroller.setScrollPosition((int) partY * -1);
                        // Returns false after forwarding because the move was spent on the child,
                        // e.g. a 25 px upward drag calls setScrollPosition(25).
                        result = false;
                    }
                    //已经滚动到最大距离
                    else if (this.getScrollY() + (partY * -1) > maxScrollOffset) {
                        //直接处理自身越界滑动
                        this.scrollTo(0, maxScrollOffset);
                        // Pins exactly at the limit rather than letting one large move carry the
                        // view past it.
                        result = true;
                    }
                    //否则，自身正常滑动
                    else {
                        result = super.onTouchEvent(ev);
                    }
                }
                else {
                    //子容器未到顶时，优先滚动子容器
                    if (childScroller.getScrollPosition() != 0) {
                        //将滑动距离交给子容器
                        childScroller.setScrollPosition((int) partY * -1);
                        // A 20 px downward drag forwards -20, moving the child back towards its
                        // top.
                        result = false;
                    }
                    else {
                        result = super.onTouchEvent(ev);
                    }
                }
            }

            //否则 走父类的方法
            else {
                result = super.onTouchEvent(ev);
            }
        }

        return result;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only delegates; ScrollView's version keeps y within the content range.
        super.scrollTo(x, y);
    }
}
