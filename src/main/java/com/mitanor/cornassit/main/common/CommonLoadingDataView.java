/*
 * Progress view for loading pages. It inflates its own layout on construction and forwards
 * setProgress to the progress bar in that layout.
 */
package com.mitanor.cornassit.main.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mitanor.cornassit.R;

/**
 * 加载中视图：网页加载时显示，带加载进度。
 */
public class CommonLoadingDataView extends LinearLayout {

    private ProgressBar progressBar;

    public CommonLoadingDataView(Context context) {
        super(context);
        init(context);
    }

    public CommonLoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Both constructors call this, so progressBar is set before setProgress can be called.
        LayoutInflater.from(context).inflate(R.layout.common_loading_data_view, this);
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);
    }

    /**
     * 设置加载进度（0到100）。
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
