/*
 * Always measures with an effectively unbounded AT_MOST height, ignoring the parent's limit, so
 * the list is as tall as all its rows. Only the attribute constructor exists, so it is built from
 * layout XML.
 */
package com.mitanor.cornassit.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度容纳所有行的ListView（不再自己滚动），用于放在列表头中。
 */
public class ExpandableHeightListView extends ListView {

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大的高度测量，使所有行都排下。
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
