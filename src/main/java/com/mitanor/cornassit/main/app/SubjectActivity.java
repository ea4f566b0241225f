/*
 * Shows a paged list of subjects for one module. onCreate builds the views, points the
 * PagedListLoader at the module's list path and loads the first page. Results arrive through
 * SubjectLoadCallback, which is constructed with this activity. Later pages load when the list is
 * scrolled to its last item and comes to rest. The subjects list is shared with the adapter, and
 * it and the views are exposed through static accessors.
 */
package com.mitanor.cornassit.main.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.SubjectInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompositeScrollListener;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.PagedListLoader;
import unnamed.PagedLoadCallback;
import unnamed.StringUtils;
import unnamed.SubjectAdapter;
import unnamed.SubjectLoadCallback;
import unnamed.SubjectRetryListener;
import unnamed.UrlBuilder;

/**
 * 专题列表页面。
 * 
 */
public class SubjectActivity extends BaseFragmentActivity implements
        AbsListView.OnScrollListener {
    private CommonActivityHeaderView header;

    private String title;

    private String moduleId;

    private View dataLayout;

    private CommonNoDataView noDataView;

    private View loadingView;

    private ListView listView;

    private SubjectAdapter adapter;

    /**
     * Backing list handed to the adapter; getSubjects exposes this same instance.
     */
    private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();

    private PagedListLoader<SubjectInfo> dataLoader = new PagedListLoader<SubjectInfo>();

    /**
     * Last visible list position from the latest onScroll, counting the header; -1 until the first
     * callback.
     */
    private int lastVisibleItem = -1;

    /**
     * Count of header rows before the data. It matches the single divider header added in
     * initViews and is passed to the adapter.
     */
    private int firstIndex = 1;

    private CompositeScrollListener scrollListener = new CompositeScrollListener();

    /**
     * False only during the first loadData, so the loading view appears for the initial request.
     */
    private boolean loaded = false;

    private PagedLoadCallback<SubjectInfo> dataCallback = new SubjectLoadCallback(
            this);

    public static SubjectAdapter getAdapter(SubjectActivity activity) {
        return activity.adapter;
    }

    public static List<SubjectInfo> getSubjects(SubjectActivity activity) {
        return activity.subjects;
    }

    public static String getModuleId(SubjectActivity activity) {
        return activity.moduleId;
    }

    public static View getDataLayout(SubjectActivity activity) {
        return activity.dataLayout;
    }

    public static CommonNoDataView getNoDataView(SubjectActivity activity) {
        return activity.noDataView;
    }

    public static View getLoadingView(SubjectActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            title = bundle.getString("extra_title");
            moduleId = bundle.getString("extra_module_id");
        }
        // The views must exist before loadData toggles them, and the URL must be set before the
        // first page is requested.
        initViews();
        dataLoader.setListUrl(UrlBuilder.getDocumentModulesListPath(moduleId));
        loadData();
        loaded = true;
    }

    /**
     * 初始化子视图。
     * 
     */
    private void initViews() {
        // 头部。
        header = (CommonActivityHeaderView) findViewById(R.id.header);
        // An empty or missing title falls back to the special_subject string resource.
        if (!StringUtils.isEmpty(title)) {
            header.setTitle(title);
        } else {
            header.setTitle(R.string.special_subject);
        }

        // 列表。
        dataLayout = findViewById(R.id.layout_data);
        noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
        noDataView.setOnRetryListener(new SubjectRetryListener(this));
        loadingView = findViewById(R.id.layout_loading);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.setScrollListener(scrollListener);
        listView = (ListView) findViewById(R.id.listView);
        // A 1 px full-width view is added as the list's only header, which is why firstIndex is 1.
        View divider = new View(this);
        divider.setLayoutParams(new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT, 1));
        listView.addHeaderView(divider);

        adapter = new SubjectAdapter(this, imageLoader, subjects, firstIndex);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        // The adapter supplies both the rows and the item click handling.
        listView.setOnItemClickListener(adapter);
        scrollListener.addListener(this);
    }

    /**
     * 重新加载数据。
     * 
     */
    public static void reloadData(SubjectActivity activity) {
        // Static entry to the private loadData, for callers outside the class.
        activity.loadData();
    }

    /**
     * 加载数据。
     * 
     */
    private void loadData() {
        // Without network the data layout is hidden and the no-data view switches to its offline
        // state; no page is requested.
        if (!NetworkUtils.isNetworkAvailable(this)) { // 无网络。
            dataLayout.setVisibility(View.INVISIBLE);
            noDataView.setNetworkAvailable(false);
        } else {
            // Paging loads after the first keep the list in view. The loading view appears only on
            // the first load or when loading again while the no-data view is showing.
            if (noDataView.getVisibility() == View.VISIBLE || !loaded) {
                loadingView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
            dataLoader.loadPage(SubjectInfo.class, dataCallback);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 subjects the list has positions 0 to 20, with the header at 0, so a page loads
        // when position 20 is visible and scrolling is idle. With no subjects only the header at 0
        // can be last, and 0 >= 1 fails, so nothing loads.
        if (lastVisibleItem == adapter.getCount() + firstIndex - 1 // 到达底部。
                && lastVisibleItem >= firstIndex // 有数据。
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadData();
        }
    }
}
