/*
 * Placeholder shown in place of a data area after a failed load. setNetworkAvailable chooses the
 * message and makes the view visible, and a tap on the retry button is passed to whatever listener
 * setOnRetryListener stored.
 */
package com.mitanor.cornassit.main.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;

/**
 * 无数据视图：数据加载失败或没有网络时代替数据区显示，点击“重试”回调重试监听器。
 */
public class CommonNoDataView extends LinearLayout implements View.OnClickListener {

    private TextView noticeText;

    private View retryButton;

    private View.OnClickListener retryListener;

    public CommonNoDataView(Context context) {
        super(context);
        init(context);
    }

    public CommonNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_no_data_view, this);
        noticeText = (TextView) findViewById(R.id.tv_no_data);
        retryButton = findViewById(R.id.btn_refresh);
        // Only the retry button listens for clicks; taps elsewhere on this view do nothing.
        retryButton.setOnClickListener(this);
    }

    /**
     * 设置点击“重试”时的监听器。
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        // Replaces any earlier listener; null turns retry taps into no-ops.
        retryListener = listener;
    }

    /**
     * 显示本视图。
     * 
     * @param networkAvailable 有网络时提示加载失败，没有网络时提示检查网络。
     */
    public void setNetworkAvailable(boolean networkAvailable) {
        if (networkAvailable) {
            noticeText.setText("数据加载失败，请点击重试");
        } else {
            noticeText.setText(R.string.no_data_notice_network_unavailable);
        }
        // This view only ever shows itself here; hiding it again is left to the caller.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (null != retryListener) {
            // The retry button itself is passed on as the clicked view.
            retryListener.onClick(v);
        }
    }
}
