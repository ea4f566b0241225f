/*
 * Stacks a horizontally scrollable tab row with an underline indicator above a ViewPager.
 * setAdapter builds one tab per adapter page, taking titles from setTitles or else from the
 * adapter, and clicking a tab selects its page. The pager's only listener, PageChangeDispatcher,
 * records the swipe position and offset, moves the indicator, recolors the titles and centers the
 * selected tab, then forwards each event to listeners added with addPageChangeListener. The
 * indicator is recomputed from the stored position and offset whenever layout, tab-row scroll,
 * mode or offset changes. setTitles only takes effect on tabs built by a later setAdapter.
 */
package com.mitanor.cornassit.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签栏的ViewPager：上面一排标签，选中的标签下有指示条，随页面滑动；点击标签切换页面。
 */
public class CommonViewPager extends LinearLayout {

    /** 指示条与整个标签同宽（减去两边的偏移）。 */
    public static final int INDICATOR_MODE_TAB = 0;

    /** 指示条与标签文字同宽（加上两边的偏移）。 */
    public static final int INDICATOR_MODE_TEXT = 1;

    /**
     * Title color of unselected tabs.
     */
    private static final int COLOR_NORMAL = 0xff666666;

    /**
     * Title color of the selected tab, and also the default indicator color.
     */
    private static final int COLOR_SELECTED = 0xff46b035;

    /** 内部ViewPager的id，每个一个：FragmentPagerAdapter按它给页面命名，同一界面上的两个不能共用。 */
    private static int nextPagerId = 1;

    private final HorizontalScrollView tabScroll;

    private final LinearLayout tabStrip;

    private final View indicator;

    private final ViewPager pager;

    /**
     * Parallel to tabBadges: index i is tab i. Each title's parent is its tab FrameLayout, which
     * indicatorBounds and onPageSelected rely on.
     */
    private final List<TextView> tabTitles = new ArrayList<TextView>();

    private final List<TextView> tabBadges = new ArrayList<TextView>();

    /**
     * Iterated over a copy at each dispatch, so a listener may add another during a callback
     * without a ConcurrentModificationException.
     */
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();

    private CharSequence[] titles;

    private int indicatorMode = INDICATOR_MODE_TEXT;

    private int indicatorOffset;

    /**
     * 0 (the default) gives equal-width tabs. Above 0, tabs wrap their text.
     */
    private int indicatorPadding;

    /**
     * Stored in pixels. The default is 16sp converted with the display metrics.
     */
    private float indicatorTextSize;

    /**
     * scrollPosition is the page at the left of the current swipe, and scrollOffset is the
     * fraction (0 to 1) moved toward the next page.
     */
    private int scrollPosition;

    private float scrollOffset;

    public CommonViewPager(Context context) {
        this(context, null);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        float density = getResources().getDisplayMetrics().density;
        indicatorTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        indicatorOffset = Math.round(4 * density);

        FrameLayout tabBar = new FrameLayout(context);
        // The indicator lives in the outer FrameLayout, not in the scrolled strip. Scrolling the
        // tab row must therefore move it too, and updateIndicator subtracts getScrollX.
        tabScroll = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                updateIndicator();
            }
        };
        tabScroll.setHorizontalScrollBarEnabled(false);
        // Lets equal-weight tabs stretch across the full width when they fit.
        tabScroll.setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        tabScroll.addView(tabStrip, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabBar.addView(tabScroll, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, Math.round(44 * density)));

        indicator = new View(context);
        indicator.setBackgroundColor(COLOR_SELECTED);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(0, Math.round(2 * density));
        indicatorLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        tabBar.addView(indicator, indicatorLp);
        addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(context);
        // The incrementing static counter gives each instance a distinct pager id.
        pager.setId(nextPagerId++);
        // This replaces any pager listener, so outside code must use addPageChangeListener to hear
        // page events.
        pager.setOnPageChangeListener(new PageChangeDispatcher());
        // Height 0 with weight 1 gives the pager all height left below the 44dp tab bar.
        addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 标签的标题，由TabPagerAdapter设置。
     */
    public void setTitles(CharSequence[] titles) {
        this.titles = titles;
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        // Tabs are built after the adapter is attached, so getCurrentItem already reflects the new
        // adapter.
        buildTabs(adapter);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
        // 页面没变时没有回调，这里同步标签。
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTabs();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setIndicatorMode(int mode) {
        indicatorMode = mode;
        updateIndicator();
    }

    /**
     * 指示条两端与标签（或文字）边缘的距离（像素）。
     */
    public void setIndicatorOffset(int offset) {
        indicatorOffset = offset;
        updateIndicator();
    }

    /**
     * 标签左右的内边距（像素）。大于0时标签按文字宽度排列，标签栏可横向滚动；否则标签平分宽度。
     */
    public void setIndicatorPadding(int padding) {
        indicatorPadding = padding;
        // Only re-lays out existing tabs. Tabs built later read indicatorPadding in layoutTab.
        for (TextView title : tabTitles) {
            layoutTab((View) title.getParent());
        }
    }

    public void setIndicatorColor(int color) {
        indicator.setBackgroundColor(color);
    }

    /**
     * 标签文字大小（像素）。
     */
    public void setIndicatorTextSize(int size) {
        indicatorTextSize = size;
        for (TextView title : tabTitles) {
            // Applies to existing titles, and the stored value is used for tabs built later.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 在标签上显示数字，不大于0时不显示。
     */
    public void setTabBadge(int index, int count) {
        // Out-of-range indexes are ignored, which includes every index before setAdapter.
        if (index < 0 || index >= tabBadges.size()) {
            return;
        }
        TextView badge = tabBadges.get(index);
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilding starts by dropping all old tabs and list entries. A null adapter therefore leaves
     * an empty row.
     */
    private void buildTabs(PagerAdapter adapter) {
        tabStrip.removeAllViews();
        tabTitles.clear();
        tabBadges.clear();
        if (null == adapter) {
            return;
        }
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(context);

            TextView title = new TextView(context);
            // Title i comes from the setTitles array when it is long enough, otherwise from
            // adapter.getPageTitle. Null becomes "".
            CharSequence text = (null != titles && i < titles.length) ? titles[i] : adapter.getPageTitle(i);
            title.setText(null != text ? text : "");
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorTextSize);
            title.setSingleLine(true);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setBackgroundColor(Color.RED);
            badge.setPadding(Math.round(3 * density), 0, Math.round(3 * density), 0);
            badge.setVisibility(View.GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the page triggers onPageSelected in the dispatcher, which recolors
                    // the tabs and scrolls the row.
                    pager.setCurrentItem(index);
                }
            });

            tabStrip.addView(tab);
            layoutTab(tab);
            tabTitles.add(title);
            tabBadges.add(badge);
        }
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTabs();
    }

    private void layoutTab(View tab) {
        LinearLayout.LayoutParams lp;
        // With padding, a tab wraps its content and the row can scroll. Without it, every tab gets
        // weight 1 and an equal share.
        if (indicatorPadding > 0) {
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setPadding(indicatorPadding, 0, indicatorPadding, 0);
        } else {
            lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tab.setPadding(0, 0, 0, 0);
        }
        tab.setLayoutParams(lp);
    }

    private void updateTabs() {
        int selected = pager.getCurrentItem();
        for (int i = 0; i < tabTitles.size(); i++) {
            tabTitles.get(i).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        updateIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateIndicator();
    }

    /**
     * 按滑动位置把指示条放在当前标签与下一个标签之间。
     */
    private void updateIndicator() {
        // Hidden when there are no tabs or the stored position lies beyond them, e.g. after the
        // adapter shrank.
        if (tabTitles.isEmpty() || scrollPosition >= tabTitles.size()) {
            indicator.setVisibility(View.INVISIBLE);
            return;
        }
        int[] from = indicatorBounds(scrollPosition);
        // On the last tab there is no next tab, so it interpolates with itself and the indicator
        // stays put.
        int[] to = scrollPosition + 1 < tabTitles.size() ? indicatorBounds(scrollPosition + 1) : from;
        // Example: from [100,160], to [200,280], offset 0.5 gives 150..220. Subtracting a row
        // scroll of 30 gives left 120 and width 70.
        int left = Math.round(from[0] + (to[0] - from[0]) * scrollOffset) - tabScroll.getScrollX();
        int right = Math.round(from[1] + (to[1] - from[1]) * scrollOffset) - tabScroll.getScrollX();
        // Before the tabs are laid out, every bound is 0, so the indicator stays hidden.
        indicator.setVisibility(right > left ? View.VISIBLE : View.INVISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        // Layout is requested only on a real change, because this runs from onLayout and
        // onScrollChanged and an unconditional requestLayout would keep re-triggering layout.
        if (lp.width != right - left || lp.leftMargin != left) {
            lp.width = Math.max(0, right - left);
            lp.leftMargin = left;
            indicator.requestLayout();
        }
    }

    private int[] indicatorBounds(int position) {
        View tab = (View) tabTitles.get(position).getParent();
        if (indicatorMode == INDICATOR_MODE_TAB) {
            // In TAB mode the indicator spans the whole tab, shrunk by the offset at each end.
            return new int[] { tab.getLeft() + indicatorOffset, tab.getRight() - indicatorOffset };
        }
        TextView title = tabTitles.get(position);
        // title.getLeft is relative to its tab, so adding tab.getLeft gives a position in the
        // strip.
        int left = tab.getLeft() + title.getLeft();
        return new int[] { left - indicatorOffset, left + title.getWidth() + indicatorOffset };
    }

    private final class PageChangeDispatcher implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            updateIndicator();
            for (ViewPager.OnPageChangeListener l : new ArrayList<ViewPager.OnPageChangeListener>(pageChangeListeners)) {
                l.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabs();
            if (position < tabTitles.size()) {
                View tab = (View) tabTitles.get(position).getParent();
                // Scrolls so the tab's center sits in the middle of the row, clamped at 0. E.g.
                // tab left 400, width 100, row width 360 gives 400 - 180 + 50 = 270.
                tabScroll.smoothScrollTo(Math.max(0, tab.getLeft() - tabScroll.getWidth() / 2 + tab.getWidth() / 2), 0);
            }
            for (ViewPager.OnPageChangeListener l : new ArrayList<ViewPager.OnPageChangeListener>(pageChangeListeners)) {
                l.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (ViewPager.OnPageChangeListener l : new ArrayList<ViewPager.OnPageChangeListener>(pageChangeListeners)) {
                l.onPageScrollStateChanged(state);
            }
        }
    }
}
