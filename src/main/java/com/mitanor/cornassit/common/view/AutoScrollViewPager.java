/*
 * Shows one ImageView per URL in an inner ViewPager, loaded through ImageLoader, with a row of
 * dots at the bottom right. Auto-scroll is a Runnable on a main-thread Handler: it advances one
 * page, wraps to the first, and reposts itself while autoScrolling is true. startAutoScroll and
 * stopAutoScroll toggle it, and detaching from the window removes any pending run. imageViews is
 * the adapter's data, and each change to it is followed by notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, the pages are rebuilt. The dots are refreshed whenever a
 * page is selected.
 */
package com.mitanor.cornassit.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * 自动轮播的图片页：每隔一段时间翻到下一张（最后一张之后回到第一张），下方圆点指示当前页，点击图片回调onIndicatorClick。
 */
public class AutoScrollViewPager extends FrameLayout {

    private final ViewPager pager;

    private final LinearLayout indicatorLayout;

    private final List<String> imageUrls = new ArrayList<String>();

    /**
     * The adapter's pages, one view per URL, in the same order as imageUrls.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Bound to the main looper so scrollTask changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1) {
                // The modulo wraps around: with 3 images, page 2 goes to 0. With 0 or 1 image the
                // page stays, but the task still reposts while auto-scroll is on.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            if (autoScrolling) {
                handler.postDelayed(this, interval);
            }
        }
    };

    private int indicatorNormalRes;

    private int indicatorSelectedRes;

    /**
     * Milliseconds, default 3000. It is read at each post, so a new value applies from the next
     * scheduled step.
     */
    private long interval = 3000;

    private boolean autoScrolling;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new ImagePagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = Math.round(6 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, lp);
    }

    /**
     * 指示圆点的图片：普通和选中。
     */
    public void setIndicatorRes(int normalRes, int selectedRes) {
        indicatorNormalRes = normalRes;
        indicatorSelectedRes = selectedRes;
        updateIndicator();
    }

    /**
     * 翻页间隔（毫秒）。
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 设置要轮播的图片，从第一张开始。
     */
    public void setImageUrls(List<String> urls) {
        // The URLs are copied into this class's own list, so later changes to the caller's list do
        // not affect it.
        imageUrls.clear();
        if (null != urls) {
            imageUrls.addAll(urls);
        }
        imageViews.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the image's index, not the URL, to the hook.
                    onIndicatorClick(position);
                }
            });
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(imageUrls.get(i), imageView, imageLoader.getDefaultDisplayOptions(), null);
            imageViews.add(imageView);
        }
        // The adapter is notified before setCurrentItem, so the pager already knows the new page
        // count.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);

        indicatorLayout.removeAllViews();
        // 只有一张图时不显示圆点。
        if (imageViews.size() > 1) {
            int space = Math.round(3 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < imageViews.size(); i++) {
                // Dots get no image here; updateIndicator sets it at the end of this method.
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(space, 0, space, 0);
                indicatorLayout.addView(dot, lp);
            }
        }
        updateIndicator();
    }

    /**
     * 开始自动翻页（已在翻页时重新计时）。
     */
    public void startAutoScroll() {
        // Removing any pending run first keeps repeated start calls from stacking several tasks
        // and flipping pages faster.
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * 去掉所有图片页（不显示时释放图片），setImageUrls再建。
     */
    public void releaseViews() {
        // Drops the drawables and the pages. imageUrls is kept, but nothing shows again until
        // setImageUrls rebuilds the views.
        for (ImageView imageView : imageViews) {
            imageView.setImageDrawable(null);
        }
        imageViews.clear();
        pager.getAdapter().notifyDataSetChanged();
        indicatorLayout.removeAllViews();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * 点击第position张图片。
     */
    protected void onIndicatorClick(int position) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scrollTask);
    }

    private void updateIndicator() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            int res = i == current ? indicatorSelectedRes : indicatorNormalRes;
            // A resource of 0 means setIndicatorRes was never called, so the dot is left
            // unchanged.
            if (0 != res) {
                dot.setImageResource(res);
            }
        }
    }

    private final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // After a POSITION_NONE rebuild, a view may still sit in the old container. It is
            // detached first because addView throws when a view already has a parent.
            if (null != imageView.getParent()) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 图片列表换了时全部重建。
            return POSITION_NONE;
        }
    }
}
