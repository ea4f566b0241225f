/*
 * Shows a grid of recommended apps with select-all and install actions. The adapter is built on
 * NecessaryAppManager's static installList. Scrolling to the bottom asks the manager's
 * pendingLoader for another page through NecessaryAppLoadCallback. One CompositeScrollListener is
 * given to the image loader and set on the grid, and the activity adds itself to it to track the
 * last visible item. onDestroy clears the shared list and sets it to null.
 */
package com.mitanor.cornassit.main.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import unnamed.CompositeScrollListener;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.NecessaryAppAdapter;
import unnamed.NecessaryAppLoadCallback;
import unnamed.NecessaryAppManager;
import unnamed.PagedLoadCallback;

/**
 * 必备软件页面。
 * 
 */
public class NecessaryAppActivity extends Activity implements
        View.OnClickListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox selectAllBox;

    private NecessaryAppAdapter adapter;

    private CompositeScrollListener scrollListener = new CompositeScrollListener();

    /**
     * Last visible grid position from the latest onScroll; -1 until the first callback.
     */
    private int lastVisibleItem = -1;

    /**
     * No header views are added, so adapter positions and grid positions are the same.
     */
    private int headerCount = 0;

    private PagedLoadCallback<AppBaseInfo> dataCallback = new NecessaryAppLoadCallback(
            this);

    public static NecessaryAppAdapter getAdapter(NecessaryAppActivity activity) {
        return activity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessary_app);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放静态内存。
        if (null != NecessaryAppManager.installList) {
            // The adapter was built on this same list, so the list is emptied only once the screen
            // is destroyed; the manager field is then left null.
            NecessaryAppManager.installList.clear();
            NecessaryAppManager.installList = null;
        }
    }

    /**
     * 初始化视图。
     * 
     */
    private void initViews() {
        selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
        selectAllBox.setOnCheckedChangeListener(this);
        if (Build.VERSION.SDK_INT < 17) {
            selectAllBox.setPadding(
                    DensityUtils.dipToPx(this, 18), 0, DensityUtils.dipToPx(this, 10), 0);
        }

        GridView gridView = (GridView) findViewById(R.id.gridview);
        // Scales fling velocity to 0.8, so flings travel a shorter distance.
        gridView.setVelocityScale(0.8f);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.setScrollListener(scrollListener);
        adapter = new NecessaryAppAdapter(this, imageLoader,
                NecessaryAppManager.installList);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        scrollListener.addListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
            AnalyticsManager.getInstance().recordClick("NecessaryApp", "close");
            finish();
            break;
        case R.id.btn_install:
            adapter.installSelected();
            break;
        }
    }

    /**
     * 加载更多数据。
     * 
     */
    private void loadMore() {
        // Without a pending loader no further page is requested.
        if (null != NecessaryAppManager.pendingLoader) {
            NecessaryAppManager.pendingLoader.loadPage(AppBaseInfo.class,
                    dataCallback);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Position of the last visible item, counting header views.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 12 items and no header, a load fires once position 11 is visible and scrolling has
        // stopped. With an empty adapter the bottom test compares against -1, which the initial
        // value matches, so the second condition blocks that case.
        if (lastVisibleItem == adapter.getCount() + headerCount - 1 // 到达底部。
                && lastVisibleItem >= headerCount // 有数据。
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadMore();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every check change, including one made from code, selects or clears all items in the
        // adapter.
        adapter.selectAll(isChecked);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the hold animation for both directions in place of the default close transition.
        overridePendingTransition(R.anim.hold, R.anim.hold);
    }
}
