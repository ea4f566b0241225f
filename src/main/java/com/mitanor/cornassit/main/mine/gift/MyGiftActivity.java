/*
 * Lists the gifts the user has taken, one page at a time. onCreate sets the list URL on a
 * PagedListLoader and loads the first page. MyGiftCallback, MyGiftAdapter and the retry listener
 * reach the views, the list and the adapter through this class's static accessors and reload.
 * Scrolling to the last row and letting the list come to rest triggers the next loadGifts call.
 * Scroll events go through one CompositeScrollListener, shared by the ListView and the image
 * loader, to which this activity is added.
 */
package com.mitanor.cornassit.main.mine.gift;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.GiftInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PagedLoadCallback;
import unnamed.FadeOutRunnable;
import unnamed.GiftManager;
import unnamed.ImageLoader;
import unnamed.MyGiftAdapter;
import unnamed.MyGiftCallback;
import unnamed.MyGiftRefreshClickListener;
import unnamed.NetworkUtils;
import unnamed.PagedListLoader;
import unnamed.CompositeScrollListener;

public class MyGiftActivity extends BaseFragmentActivity implements
        AbsListView.OnScrollListener {
    /**
     * Set true only after the first loadGifts call, so only that first load shows the loading
     * layout.
     */
    private boolean loaded = false;
    private CommonActivityHeaderView headerView;
    private ListView listView;
    private MyGiftAdapter adapter;
    private View copyNotifyView;
    private View dataView;
    private CommonNoDataView noDataView;
    private View loadingView;
    private PagedListLoader<GiftInfo> dataLoader = new PagedListLoader<GiftInfo>();
    private PagedLoadCallback<GiftInfo> loadCallback = new MyGiftCallback(this);
    private List<GiftInfo> gifts = new ArrayList<GiftInfo>();
    /**
     * Never changed in this class. It is handed to the adapter and offsets the end-of-list check
     * in onScrollStateChanged.
     */
    private int pageIndex = 1;
    /**
     * Stays at -1 until the first onScroll reports positions.
     */
    private int lastVisibleItem = -1;
    private ImageLoader imageLoader;
    private CompositeScrollListener scrollHelper = new CompositeScrollListener();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);

        dataLoader.setListUrl(GiftManager.getMyGiftListUrl());

        initViews();
        loadGifts();
        loaded = true;
    }

    private void initViews() {
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.mine_my_gift);

        dataView = findViewById(R.id.layout_data);
        noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
        noDataView.setOnRetryListener(new MyGiftRefreshClickListener(this));
        loadingView = findViewById(R.id.layout_loading);
        listView = (ListView) findViewById(R.id.listview);
        listView.setVelocityScale(0.8f);
        // This empty view is added as a list header. It occupies position 0, so adapter row i sits
        // at list position i+1.
        View footerView = new View(this);
        listView.addHeaderView(footerView);

        imageLoader = ImageLoader.getInstance();
        // The same composite listener serves the image loader and the list, so both see every
        // scroll event.
        imageLoader.setPauseOnScrollListener(scrollHelper);

        adapter = new MyGiftAdapter(this, imageLoader, gifts, pageIndex);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollHelper);
        listView.setOnItemClickListener(adapter);
        scrollHelper.addListener(this);

        copyNotifyView = findViewById(R.id.layout_copy_notify);
    }

    public static void reload(MyGiftActivity activity) {
        activity.loadGifts();
    }

    private void loadGifts() {
        // Without a network the data layout is hidden, the no-data view shows its no-network
        // notice, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            dataView.setVisibility(View.INVISIBLE);
            noDataView.setNetworkAvailable(false);
            return;
        }

        // Later page loads skip the loading layout.
        if (!loaded) {
            loadingView.setVisibility(View.VISIBLE);
        }
        dataLoader.loadPage(GiftInfo.class, loadCallback);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 3 and visibleItemCount 5 give 7.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With pageIndex 1 this equals the adapter count, which is the list position of the last
        // adapter row behind the header, for example 10 rows give 10.
        int total = adapter.getCount() + pageIndex - 1;
        // On an empty list total is 0 and only the header is visible, so lastVisibleItem 0 fails
        // the >= pageIndex test and nothing loads.
        if (lastVisibleItem == total && lastVisibleItem >= pageIndex) {
            // The next page is requested only once scrolling has stopped.
            if (scrollState == SCROLL_STATE_IDLE) {
                loadGifts();
            }
        }
    }

    public static View getCopyNotifyView(MyGiftActivity activity) {
        return activity.copyNotifyView;
    }

    public void showCopyNotify() {
        // Repeated calls while the notice is visible post no extra runnable. FadeOutRunnable runs
        // 1500 ms after it first appears.
        if (copyNotifyView.getVisibility() != View.VISIBLE) {
            copyNotifyView.setVisibility(View.VISIBLE);
            handler.postDelayed(new FadeOutRunnable(this), 1500);
        }
    }

    public static View getDataView(MyGiftActivity activity) {
        return activity.dataView;
    }

    public static View getLoadingView(MyGiftActivity activity) {
        return activity.loadingView;
    }

    public static CommonNoDataView getNoDataView(MyGiftActivity activity) {
        return activity.noDataView;
    }

    public static List<GiftInfo> getGifts(MyGiftActivity activity) {
        return activity.gifts;
    }

    public static MyGiftAdapter getAdapter(MyGiftActivity activity) {
        return activity.adapter;
    }
}
