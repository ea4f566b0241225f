/*
 * An ImageView that sets its height from the width it is offered, keeping a 2:1 width-to-height
 * shape; the width spec passes through unchanged and the height is forced exact.
 */
package com.mitanor.cornassit.main.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 应用分类模块图片，宽高缩放比：宽高224：112（2：1）
 */
public class AppCategoryModuleImage extends ImageView {
    private static int measuredHeight = 0;

    private static int ratioWidth = 224;
    private static int ratioHeight = 112;

    public AppCategoryModuleImage(Context context) {
        this(context, null);
    }

    public AppCategoryModuleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 448 gives 448 * 112 / 224 = 224; a width of 0 gives 0, so the
        // original height spec is used instead.
        measuredHeight = (int) ((float) MeasureSpec.getSize(widthMeasureSpec) * ratioHeight / ratioWidth); // 计算出控件的高度
        super.onMeasure(
                widthMeasureSpec,
                measuredHeight > 0 ? MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

}
