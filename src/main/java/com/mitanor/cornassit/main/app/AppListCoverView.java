/*
 * Image view whose height follows its measured width at the 720:300 design ratio; for example,
 * 1080 px wide gives 450 px high.
 */
package com.mitanor.cornassit.main.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 应用列表封面控件，提供固定宽高比。
 * 
 */
public class AppListCoverView extends ImageView {

    /**
     * Static, so every instance reuses the height computed for the last measured width while
     * that width stays the same.
     */
    private static int cachedHeight = 0;

    private static int cachedWidth = 0;

    private static int designWidth = 720;

    private static int designHeight = 300;

    public AppListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is recomputed when the width changes or no positive height is cached. A zero
        // width yields zero, and then the incoming height spec is used unchanged.
        if (cachedHeight <= 0 || width != cachedWidth) {
            cachedWidth = width;
            cachedHeight = (int) (width * (float) designHeight / designWidth);
        }
        super.onMeasure(widthMeasureSpec, cachedHeight > 0 ? MeasureSpec.makeMeasureSpec(cachedHeight,
                MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
