/*
 * Places a view supplied by a subclass in a vertical or horizontal LinearLayout, between a header
 * loading layout and a footer loading layout, and turns drags at the view's edges into scrolling
 * of this container. onInterceptTouchEvent decides when a drag starts and which end is being
 * pulled. onTouchEvent then passes moves to pullEvent, which scrolls through setHeaderScroll and
 * moves the state from PULL_TO_REFRESH to RELEASE_TO_REFRESH. On release, setState drives the
 * loading layouts, and a SmoothScrollRunnable animates the scroll either back to 0 or to the
 * loading position, calling the refresh listener once it arrives. Every constructor runs init,
 * which builds the child views that the other methods use.
 */
package com.mitanor.cornassit.common.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mitanor.cornassit.R;

import unnamed.LoadingAnimationStyle;
import unnamed.LoadingLayout;
import unnamed.LoadingLayoutProxy;
import unnamed.LoadingLayoutSet;
import unnamed.OnPullEventListener;
import unnamed.OnRefreshListener;
import unnamed.RefreshMode;
import unnamed.RefreshState;
import unnamed.ScrollDirection;

/**
 * 下拉刷新视图的基类：可刷新的视图refreshableView放在中间，两端各有一个加载布局。拉过加载布局的高度再松手即刷新，
 * 未拉过就松手则弹回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 手指移动距离与视图移动距离之比。 */
    static final float FRICTION = 2.0f;

    /**
     * Duration of every animation started through smoothScrollTo.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

    /** 可刷新的视图。 */
    protected T refreshableView;

    /**
     * Holds refreshableView, so that onSizeChanged can force the view's size along the scroll axis
     * to match this container.
     */
    private FrameLayout refreshableViewWrapper;

    /**
     * Minimum movement in pixels, taken from ViewConfiguration, that a move needs before it can
     * start a drag.
     */
    private int touchSlop;

    /**
     * The last point used; pullEvent measures the pull as the initial point minus this one, along
     * the scroll axis.
     */
    private float lastMotionX, lastMotionY;

    /**
     * The point recorded at ACTION_DOWN, which is the origin of the pull distance.
     */
    private float initialMotionX, initialMotionY;

    /**
     * Set when a move passes the slop toward an end that can be pulled; while it is true,
     * onInterceptTouchEvent takes every event other than a down from the children.
     */
    private boolean isBeingDragged = false;

    /**
     * Assigned only in setState, so every change also runs a hook and notifies the pull event
     * listener.
     */
    private RefreshState state = RefreshState.RESET;

    /**
     * The ends that may be pulled; init replaces it with the ptrMode attribute when one is
     * present, and setMode can change it later.
     */
    private RefreshMode mode = RefreshMode.getDefault();

    /**
     * The end being pulled or refreshed; for BOTH it is chosen on each drag, and for any other
     * mode updateUIForMode sets it equal to mode.
     */
    private RefreshMode currentMode;

    /**
     * Nothing in this class changes this flag, so onRefreshing scrolls to the loading position
     * whenever it is asked to scroll.
     */
    private boolean showViewWhileRefreshing = true;

    /**
     * When false, this view consumes every touch during a refresh, so the refreshable view cannot
     * be scrolled.
     */
    private boolean scrollingWhileRefreshingEnabled = false;

    /**
     * When true, a drag starts only if the motion along the scroll axis is larger than the motion
     * across it.
     */
    private boolean filterTouchEvents = true;

    /**
     * Cleared by disableLoadingLayoutVisibilityChanges and set again by onReset; while it is
     * false, setHeaderScroll leaves the visibility of the layouts alone.
     */
    private boolean layoutVisibilityChangesEnabled = true;

    /**
     * Created on the first animated scroll and then shared by every SmoothScrollRunnable.
     */
    private Interpolator scrollAnimationInterpolator;

    private LoadingAnimationStyle loadingAnimationStyle = LoadingAnimationStyle.getDefault();

    private LoadingLayout headerLayout;

    private LoadingLayout footerLayout;

    private OnRefreshListener<T> onRefreshListener;

    private OnPullEventListener<T> onPullEventListener;

    /**
     * The animation in progress, if any; smoothScrollTo stops it before starting a new one, so two
     * animations never drive the scroll at once.
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * mode is assigned before init, because init builds the loading layouts and places them for
     * that mode.
     */
    public PullToRefreshBase(Context context, RefreshMode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, RefreshMode mode, LoadingAnimationStyle style) {
        super(context);
        this.mode = mode;
        this.loadingAnimationStyle = style;
        init(context, null);
    }

    /**
     * 滚动方向。
     */
    public abstract ScrollDirection getScrollDirection();

    /**
     * 建立可刷新的视图。
     */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的视图是否在顶端（可以下拉）。
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可刷新的视图是否在底端（可以上拉）。
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 子类读取自己的布局属性。
     */
    protected void handleStyledAttributes(TypedArray attrs) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * callRefreshListener invokes this listener when a refresh begins.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * setState notifies this listener after every state change.
     */
    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /**
     * 取得两端（或一端）加载布局的统一设置入口。
     */
    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Returns a new set on each call, holding only the layouts that are requested and also
        // shown by the current mode.
        return createLoadingLayoutSet(includeStart, includeEnd);
    }

    /**
     * 拉动方向（布局属性ptrMode）。
     */
    public final RefreshMode getMode() {
        return mode;
    }

    public final void setMode(RefreshMode mode) {
        // Laying out the loading layouts again is skipped when the mode is unchanged.
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    /**
     * 当前正在拉动或刷新的一端。
     */
    public final RefreshMode getCurrentMode() {
        return currentMode;
    }

    /**
     * 当前状态。
     */
    public final RefreshState getState() {
        return state;
    }

    /**
     * 刷新时是否停在显示加载布局的位置。
     */
    public final boolean isShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    /**
     * 刷新时是否仍可滚动可刷新的视图。
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final boolean isRefreshing() {
        return state == RefreshState.REFRESHING || state == RefreshState.MANUAL_REFRESHING;
    }

    /**
     * 刷新完成，回到初始状态。
     */
    public final void onRefreshComplete() {
        // Only a view that is refreshing gets reset, so repeated calls have no effect.
        if (isRefreshing()) {
            setState(RefreshState.RESET);
        }
    }

    /**
     * 由代码开始刷新。
     */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is passed on to onRefreshing: true animates to the loading position and then
        // calls the listener, and false calls the listener at once.
        if (!isRefreshing()) {
            setState(RefreshState.MANUAL_REFRESHING, doScroll);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPull()) {
            return false;
        }

        final int action = event.getAction();

        // An up or a cancel ends any drag and is not intercepted, so the child can finish its own
        // gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }

        // Once a drag has started, every later event is taken, so this view's onTouchEvent handles
        // the rest of the gesture.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {
        case MotionEvent.ACTION_MOVE: {
            // 刷新时不许滚动，就拦下所有移动。
            if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }

            // Movement is examined only when an end allowed by mode is reachable.
            if (isReadyForPull()) {
                final float y = event.getY(), x = event.getX();
                final float diff, oppositeDiff, absDiff;

                // diff is the signed motion along the scroll axis since the last recorded point,
                // and oppositeDiff is the motion across it.
                if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
                    diff = x - lastMotionX;
                    oppositeDiff = y - lastMotionY;
                } else {
                    diff = y - lastMotionY;
                    oppositeDiff = x - lastMotionX;
                }
                absDiff = Math.abs(diff);

                // With a slop of 8, a move of 10 down and 4 across starts a drag, while 10 down
                // and 12 across does not start one when filtering is on.
                if (absDiff > touchSlop && (!filterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
                    // A positive diff pulls the start end and a negative diff pulls the far end,
                    // and each case also needs the subclass to report that edge as reachable.
                    if (mode.showsStartLayout() && diff >= 1f && isReadyForPullStart()) {
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = true;
                        // currentMode is chosen here only for BOTH; for a single-end mode,
                        // updateUIForMode has already set it to that mode.
                        if (mode == RefreshMode.BOTH) {
                            currentMode = RefreshMode.PULL_FROM_START;
                        }
                    } else if (mode.showsEndLayout() && diff <= -1f && isReadyForPullEnd()) {
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = true;
                        if (mode == RefreshMode.BOTH) {
                            currentMode = RefreshMode.PULL_FROM_END;
                        }
                    }
                }
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            if (isReadyForPull()) {
                // A down clears the drag and records the origin used both for the slop test and
                // for the pull distance.
                lastMotionY = initialMotionY = event.getY();
                lastMotionX = initialMotionX = event.getX();
                isBeingDragged = false;
            }
            break;
        }
        }

        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPull()) {
            return false;
        }

        // During a refresh with scrolling disabled, every event is consumed and the state handling
        // below does not run.
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }

        // A down that touches a screen edge is refused, so this view receives none of the later
        // events of that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE: {
            if (isBeingDragged) {
                lastMotionY = event.getY();
                lastMotionX = event.getX();
                pullEvent();
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            if (isReadyForPull()) {
                lastMotionY = initialMotionY = event.getY();
                lastMotionX = initialMotionX = event.getX();
                // Returning true for a down when an edge is reachable keeps the later moves coming
                // to this view.
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            if (isBeingDragged) {
                isBeingDragged = false;

                // 已过刷新点：开始刷新。
                if (state == RefreshState.RELEASE_TO_REFRESH && null != onRefreshListener) {
                    // Passing true makes onRefreshing scroll to the loading position and then call
                    // the listener.
                    setState(RefreshState.REFRESHING, true);
                    return true;
                }

                // 正在刷新：弹回显示加载布局的位置（或顶端）。
                if (isRefreshing()) {
                    // Reached only when scrolling while refreshing is enabled, because otherwise
                    // the early return above has already consumed the event.
                    smoothScrollTo(0);
                    return true;
                }

                // 未过刷新点：弹回。
                setState(RefreshState.RESET);
                return true;
            }
            break;
        }
        }

        return false;
    }

    private boolean isReadyForPull() {
        // For BOTH, either end counts as ready; a mode other than the three listed is never ready.
        switch (mode) {
        case PULL_FROM_START:
            return isReadyForPullStart();
        case PULL_FROM_END:
            return isReadyForPullEnd();
        case BOTH:
            return isReadyForPullEnd() || isReadyForPullStart();
        default:
            return false;
        }
    }

    /**
     * 按手指移动的距离移动视图，并在拉过/退回刷新点时改变状态。
     */
    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        final float initialMotionValue, lastMotionValue;

        if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
            initialMotionValue = initialMotionX;
            lastMotionValue = lastMotionX;
        } else {
            initialMotionValue = initialMotionY;
            lastMotionValue = lastMotionY;
        }

        // The pull is divided by FRICTION and given a sign by end: the footer gets a positive
        // scroll and the header a negative one. Example: a finger down at y=500 and now at y=700
        // gives min(-200, 0) / 2 = -100, which reveals 100 px of the header; motion in the wrong
        // direction is clamped to 0.
        switch (currentMode) {
        case PULL_FROM_END:
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getFooterSize();
            break;
        case PULL_FROM_START:
        default:
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getHeaderSize();
            break;
        }

        // setHeaderScroll clamps the value again, to the maximum pull distance.
        setHeaderScroll(newScrollValue);

        // During a refresh the view still follows the finger, but the layouts and the state are
        // left unchanged.
        if (newScrollValue != 0 && !isRefreshing()) {
            // scale is the pull relative to the size of the loading content: pulling 60 px over a
            // 120 px header gives 0.5.
            float scale = Math.abs(newScrollValue) / (float) itemDimension;
            if (currentMode == RefreshMode.PULL_FROM_END) {
                footerLayout.pull(scale);
            } else {
                headerLayout.pull(scale);
            }

            // The state changes only when the pull crosses the content size, so setState runs once
            // per crossing and not on every move. RELEASE_TO_REFRESH can be reached only from
            // PULL_TO_REFRESH, and moving back under the size returns to PULL_TO_REFRESH through
            // the first branch.
            if (state != RefreshState.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(RefreshState.PULL_TO_REFRESH);
            } else if (state == RefreshState.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(RefreshState.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Stores the state, runs the matching hook, and then reports the new state and currentMode to
     * the pull event listener. Both refreshing states read params[0] as doScroll, so those calls
     * must pass one boolean; the other states ignore params.
     */
    final void setState(RefreshState state, final boolean... params) {
        this.state = state;

        switch (state) {
        case RESET:
            onReset();
            break;
        case PULL_TO_REFRESH:
            onPullToRefresh();
            break;
        case RELEASE_TO_REFRESH:
            onReleaseToRefresh();
            break;
        case REFRESHING:
        case MANUAL_REFRESHING:
            onRefreshing(params[0]);
            break;
        }

        if (null != onPullEventListener) {
            onPullEventListener.onPullEvent(this, this.state, currentMode);
        }
    }

    protected void onPullToRefresh() {
        // Only the layout at the pulled end changes; any currentMode other than PULL_FROM_END
        // updates the header.
        if (currentMode == RefreshMode.PULL_FROM_END) {
            footerLayout.pullToRefresh();
        } else {
            headerLayout.pullToRefresh();
        }
    }

    protected void onReleaseToRefresh() {
        if (currentMode == RefreshMode.PULL_FROM_END) {
            footerLayout.releaseToRefresh();
        } else {
            headerLayout.releaseToRefresh();
        }
    }

    /**
     * 进入刷新状态：加载布局显示“正在加载”，滚到显示它的位置后通知刷新监听器。
     */
    protected void onRefreshing(final boolean doScroll) {
        // Unlike the pull hooks, this switches every layout shown by mode to refreshing, whichever
        // end was pulled.
        if (mode.showsStartLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showsEndLayout()) {
            footerLayout.refreshing();
        }

        if (doScroll) {
            if (showViewWhileRefreshing) {
                OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
                    @Override
                    public void onSmoothScrollFinished() {
                        callRefreshListener();
                    }
                };

                // The target brings the pulled end's loading content into view: the footer size as
                // a positive value, or the header size as a negative value, and
                // MANUAL_REFRESH_ONLY uses the footer. The listener runs when the animation
                // reaches the target, or at once if the view is already there.
                switch (currentMode) {
                case MANUAL_REFRESH_ONLY:
                case PULL_FROM_END:
                    smoothScrollTo(getFooterSize(), listener);
                    break;
                default:
                case PULL_FROM_START:
                    smoothScrollTo(-getHeaderSize(), listener);
                    break;
                }
            } else {
                // When the view is not kept visible, it scrolls back to 0 and the refresh listener
                // is not called on this path.
                smoothScrollTo(0);
            }
        } else {
            callRefreshListener();
        }
    }

    /**
     * 回到初始状态：加载布局复位并弹回。
     */
    protected void onReset() {
        // The drag flag and visibility changes are restored before scrolling back to 0, so the
        // next pull starts from the initial state.
        isBeingDragged = false;
        layoutVisibilityChangesEnabled = true;

        headerLayout.reset();
        footerLayout.reset();

        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (null != onRefreshListener) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * 建立一端的加载布局。
     */
    protected LoadingLayout createLoadingLayout(Context context, RefreshMode mode, TypedArray attrs) {
        // New layouts start invisible, and setHeaderScroll shows one only when the view scrolls
        // toward it.
        LoadingLayout layout = loadingAnimationStyle.createLoadingLayout(context, mode, getScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    /**
     * 建立包含两端（或一端）加载布局的集合。
     */
    protected LoadingLayoutSet createLoadingLayoutSet(boolean includeStart, boolean includeEnd) {
        LoadingLayoutSet proxy = new LoadingLayoutSet();
        // An end that mode does not show is left out even when it is requested.
        if (includeStart && mode.showsStartLayout()) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd && mode.showsEndLayout()) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    /**
     * 底端的加载布局。
     */
    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    /**
     * 底端加载布局内容的高度。
     */
    protected final int getFooterSize() {
        return footerLayout.getContentSize();
    }

    /**
     * 顶端的加载布局。
     */
    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * 顶端加载布局内容的高度。
     */
    protected final int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    /**
     * 滚动时不再改变加载布局的可见性（列表自己的加载布局显示时）。
     */
    protected final void disableLoadingLayoutVisibilityChanges() {
        layoutVisibilityChangesEnabled = false;
    }

    /**
     * 把视图滚到value（负值露出顶端，正值露出底端），最多滚到可拉动的最大距离。
     */
    protected final void setHeaderScroll(int value) {
        final int maximumPullScroll = getMaximumPullScroll();
        // Clamp example: a view 1000 px tall allows at most 500 px, so -700 becomes -500.
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));

        // Scrolling toward one side shows that side's layout without hiding the other; only a
        // scroll of exactly 0 hides both.
        if (layoutVisibilityChangesEnabled) {
            if (value < 0) {
                headerLayout.setVisibility(View.VISIBLE);
            } else if (value > 0) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        // scrollTo moves the whole container, and the negative padding set by
        // refreshLoadingViewsSize keeps the loading layouts outside the visible area until the
        // scroll brings them into view.
        if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    /**
     * 平滑滚到scrollValue。
     */
    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(int newScrollValue, OnSmoothScrollFinishedListener listener) {
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }

        final int oldScrollValue = getScrollDirection() == ScrollDirection.HORIZONTAL ? getScrollX() : getScrollY();

        // When the view is already at the target, no animation is posted and the listener, if one
        // is given, runs synchronously.
        if (oldScrollValue != newScrollValue) {
            if (null == scrollAnimationInterpolator) {
                scrollAnimationInterpolator = new DecelerateInterpolator();
            }
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue,
                    SMOOTH_SCROLL_DURATION_MS, listener);
            post(currentSmoothScrollRunnable);
        } else if (null != listener) {
            listener.onSmoothScrollFinished();
        }
    }

    private int getMaximumPullScroll() {
        if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
            // The maximum pull is half the view's size along the scroll axis because FRICTION is
            // 2: a view 900 px tall gives 450.
            return Math.round(getWidth() / FRICTION);
        }
        return Math.round(getHeight() / FRICTION);
    }

    private void init(Context context, AttributeSet attrs) {
        // init runs inside the base constructor, so getScrollDirection and createRefreshableView
        // are called before the subclass's field initializers have run.
        if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }
        setGravity(Gravity.CENTER);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // attrArray is passed to the loading layouts and to handleStyledAttributes, and it is
        // recycled only after all of them have read it.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

        if (attrArray.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mode = RefreshMode.fromValue(attrArray.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        }
        if (attrArray.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
            loadingAnimationStyle = LoadingAnimationStyle.fromValue(
                    attrArray.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0));
        }

        refreshableView = (T) createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The wrapper is added first, and updateUIForMode later puts the header at index 0 in
        // front of it and appends the footer after it.
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerLayout = createLoadingLayout(context, RefreshMode.PULL_FROM_START, attrArray);
        footerLayout = createLoadingLayout(context, RefreshMode.PULL_FROM_END, attrArray);

        if (attrArray.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
            Drawable background = attrArray.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
            if (null != background) {
                refreshableView.setBackgroundDrawable(background);
            }
        }

        if (attrArray.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            scrollingWhileRefreshingEnabled = attrArray.getBoolean(
                    R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        }

        handleStyledAttributes(attrArray);
        attrArray.recycle();

        // Runs last because it needs the final mode and both loading layouts.
        updateUIForMode();
    }

    /**
     * 按拉动方向加上或去掉两端的加载布局。
     */
    private void updateUIForMode() {
        final LinearLayout.LayoutParams lp = getScrollDirection() == ScrollDirection.HORIZONTAL
                ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Each layout is detached before it is added again, so a mode change never adds a view
        // twice and can remove an end completely.
        if (this == headerLayout.getParent()) {
            removeView(headerLayout);
        }
        if (mode.showsStartLayout()) {
            super.addView(headerLayout, 0, lp);
        }

        if (this == footerLayout.getParent()) {
            removeView(footerLayout);
        }
        if (mode.showsEndLayout()) {
            super.addView(footerLayout, -1, lp);
        }

        refreshLoadingViewsSize();

        // For BOTH, the header end is the default until a drag picks an end.
        currentMode = (mode != RefreshMode.BOTH) ? mode : RefreshMode.PULL_FROM_START;
    }

    /**
     * 两端加载布局的大小设为可拉动的最大距离，并用负的内边距把它们藏在视图外。
     */
    private void refreshLoadingViewsSize() {
        // Each layout is 1.2 times the maximum pull, so even a full pull stays within it: a view
        // 900 px tall gives a maximum pull of 450 and layouts of 540 px. Negative padding of the
        // same size keeps the layouts outside the visible area at scroll 0.
        final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);

        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();

        if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
            if (mode.showsStartLayout()) {
                headerLayout.setWidth(maximumPullScroll);
                pLeft = -maximumPullScroll;
            } else {
                // An end with no layout gets zero padding, which replaces whatever padding the
                // view had on that side.
                pLeft = 0;
            }
            if (mode.showsEndLayout()) {
                footerLayout.setWidth(maximumPullScroll);
                pRight = -maximumPullScroll;
            } else {
                pRight = 0;
            }
        } else {
            if (mode.showsStartLayout()) {
                headerLayout.setHeight(maximumPullScroll);
                pTop = -maximumPullScroll;
            } else {
                pTop = 0;
            }
            if (mode.showsEndLayout()) {
                footerLayout.setHeight(maximumPullScroll);
                pBottom = -maximumPullScroll;
            } else {
                pBottom = 0;
            }
        }

        setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The layout sizes depend on getWidth and getHeight, so they are recomputed on every
        // resize.
        refreshLoadingViewsSize();

        // 可刷新的视图与本视图一样大。
        ViewGroup.LayoutParams lp = refreshableViewWrapper.getLayoutParams();
        // Only the size along the scroll axis is forced; the other axis keeps the MATCH_PARENT
        // value set in init.
        if (getScrollDirection() == ScrollDirection.HORIZONTAL) {
            if (lp.width != w) {
                lp.width = w;
                refreshableViewWrapper.requestLayout();
            }
        } else {
            if (lp.height != h) {
                lp.height = h;
                refreshableViewWrapper.requestLayout();
            }
        }

        // Another layout is posted so that the new sizes and padding are applied after the current
        // pass finishes.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }

    /**
     * Animates the scroll from scrollFromY to scrollToY over duration with the shared
     * interpolator, posting itself again about every 16 ms. In horizontal mode these values hold
     * the X offset, because setHeaderScroll picks the axis.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final int scrollToY;
        private final int scrollFromY;
        private final long duration;
        private final OnSmoothScrollFinishedListener listener;

        private boolean continueRunning = true;
        private long startTime = -1;
        private int currentY = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
            scrollFromY = fromY;
            scrollToY = toY;
            this.duration = duration;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The first run only records the start time, so the scroll starts moving on the second
            // frame.
            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
            } else {
                // Progress is counted in thousandths and clamped to 0..1000: 100 ms into a 200 ms
                // scroll gives 500, and 0.5 is passed to the interpolator.
                long normalizedTime = (1000 * (SystemClock.uptimeMillis() - startTime)) / duration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // Example: from -300 to 0, deltaY is round(-300 * f), so currentY equals -300 +
                // 300f and reaches 0 when f is 1.
                final int deltaY = Math.round((scrollFromY - scrollToY)
                        * scrollAnimationInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
                setHeaderScroll(currentY);
            }

            // Once currentY equals the target, the listener runs, if one is set, and no further
            // frame is posted.
            if (continueRunning && scrollToY != currentY) {
                postDelayed(this, 16);
            } else if (null != listener) {
                listener.onSmoothScrollFinished();
            }
        }

        /**
         * Removing the pending callback means a stopped animation runs no more frames and never
         * calls its listener.
         */
        void stop() {
            continueRunning = false;
            removeCallbacks(this);
        }
    }
}
