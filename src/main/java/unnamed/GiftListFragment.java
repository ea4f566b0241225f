/*
 * Shows one type of gift list as an endless, paged list: a PagedListLoader fetches pages from a
 * type-specific URL, and GiftListLoadCallback appends them to the shared gifts list behind
 * GiftListAdapter. updateFooter both chooses what the footer shows and starts the next page load;
 * it runs from loadData, on reaching the end of the list while idle, on retry and after login. The
 * fragment registers with the package, gift and account dispatchers in onCreate and unregisters in
 * onDestroy, and patches the shown rows when an app's install state changes or a gift is taken.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.data.GiftInfo;
import com.mitanor.cornassit.main.data.GiftWrap;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表
 */
public class GiftListFragment extends BaseFragment implements AppListCallback, AccountListener,
        AbsListView.OnScrollListener, GiftTakenListener {

    /**
     * Read from the extra_type argument; it stays null when no arguments were given, and then goes
     * into the list URL as the text null.
     */
    String type;

    CommonNoDataView noDataView;
    View loadingView;
    View dataLayout;

    private ListView listView;
    private View footerView;

    /**
     * Set by loadData and not cleared anywhere here, not even on login.
     */
    private boolean loaded = false;

    List<GiftWrap> gifts = new ArrayList<GiftWrap>();
    GiftListAdapter adapter;

    private CompositeScrollListener scrollHelper = new CompositeScrollListener();

    /**
     * Adapter position of the last visible row as reported by onScroll; -1 until the first scroll
     * callback.
     */
    private int lastVisibleIndex = -1;

    /**
     * Passed to the adapter as its header count and used with pageOffset in the end-of-list check;
     * no code here changes it.
     */
    private int currentPage = 1;

    private int pageOffset = 1;

    /**
     * Replaced with a fresh loader on login, so loading restarts on a loader that has only the new
     * user's URL set.
     */
    private PagedListLoader<GiftWrap> loader = new PagedListLoader<GiftWrap>();
    private PagedLoadCallback<GiftWrap> loadCallback = new GiftListLoadCallback(this);

    public GiftListFragment() {
        super("extra_type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getString("extra_type");
        }
        // 加载器需要知道加载哪条地址的数据
        loader.setListUrl(GiftManager.getGiftListUrl(type));

        // Each registration is undone in onDestroy; dropping one of the removals would keep the
        // fragment getting events after it is destroyed.
        AppStateChangedDispatch.getInstance().addListener(this);
        GiftManager.getInstance().addListener(this);
        AccountManager.getHandler().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统一更新界面
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppStateChangedDispatch.getInstance().removeListener(this);
        GiftManager.getInstance().removeListener(this);
        AccountManager.getHandler().removeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.gift_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 数据内容的布局
        View container = getView();

        dataLayout = container.findViewById(R.id.layout_data);

        noDataView = (CommonNoDataView) container.findViewById(R.id.layout_no_data);
        // The retry button calls updateFooter, which checks the network again and requests the
        // next page.
        noDataView.setOnRetryListener(new RefreshClickListener5(this));
        loadingView = container.findViewById(R.id.layout_loading);

        listView = (ListView) container.findViewById(R.id.listview);
        listView.setVelocityScale(0.8f);

        // 添加头部
        View headerStub = new View(getActivity());
        // This empty placeholder takes adapter position 0, so list positions run one ahead of gift
        // indexes.
        listView.addHeaderView(headerStub);

        // 添加底部
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.common_loading_bottom,
                listView, false);
        // The footer shows either a loading animation or the end-of-list view, as chosen in
        // updateFooter.
        listView.addFooterView(footerView);

        // 初始化图片加载功能
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The same scroll helper is given to the image loader and, below, to the list, so one
        // scroll stream feeds both the image loader and this fragment's onScroll.
        imageLoader.registerScrollHelper(scrollHelper);
        // currentPage, which starts at 1, is passed as the header count, matching the single
        // header view added above.
        adapter = new GiftListAdapter(getActivity(), imageLoader, gifts, currentPage);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(scrollHelper);
        scrollHelper.addListener(this);
    }

    /**
     * 更新页底并设置{@link #isLoaded()}返回为真
     */
    @Override
    public void loadData() {
        updateFooter();

        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 更新页底视图相关数据
     */
    final void updateFooter() {
        View loadingLayout = footerView.findViewById(R.id.layout_loading);
        View loadedView = footerView.findViewById(R.id.layout_bottom);
        // 判断是否还可以加载更多
        if (!loader.canLoadMore()) {
            // With nothing more to load, the bottom marker replaces the spinner and the list jumps
            // to its last row so the marker comes into view.
            loadingLayout.setVisibility(View.GONE);
            loadedView.setVisibility(View.VISIBLE);
            listView.setSelection(listView.getCount() - 1);
        } else {
            // 当前有数据时候才显示
            if (gifts.size() > 0) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                // 更新位置
                listView.setSelection(listView.getCount() - 1);
                // A background that is not an AnimationDrawable throws ClassCastException, which
                // is only logged so the footer still updates.
                try {
                    ImageView picView = (ImageView) loadingLayout.findViewById(R.id.loading_dot);
                    AnimationDrawable draw = (AnimationDrawable) picView.getBackground();
                    draw.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Offline, the data area is hidden and the no-data view is told the network is down;
            // no load starts, even when rows are already on screen.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                dataLayout.setVisibility(View.INVISIBLE);
                noDataView.setNetworkAvailable(false);
            } else {
                // loaded is set only after loadData's call to updateFooter returns, so the
                // full-screen loading view appears on that first call and on any call made before
                // it.
                if (!isLoaded()) {
                    // 还未加载
                    loadingView.setVisibility(View.VISIBLE);
                }
                // 加载更多
                loader.loadPage(GiftWrap.class, loadCallback);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Example: first visible 3 with 5 rows visible gives a last index of 7.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example with the one header, the footer and 10 gifts: total is 1 + 1 + 10 - 1 = 11,
        // which is the footer's adapter position.
        final int total = currentPage + pageOffset + adapter.getCount() - 1;
        if (lastVisibleIndex == total) {
            // 显示了最后一个
            if (lastVisibleIndex >= (currentPage + pageOffset) && scrollState ==
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 触发加载
                updateFooter();
            }
        }
    }

    @Override
    public void onPackageChanged(int state, String packageName) {
        // An empty package name changes nothing; only the first wrap whose app has this package
        // name is reset before the loop breaks.
        if (!StringUtils.isEmpty(packageName)) {
            for (GiftWrap wrap : gifts) {
                AppBaseInfo app = wrap.app;
                if (StringUtils.isEqual(app.getPackageName(), packageName)) {
                    app.setInstallState(null);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onGiftTaken(boolean success, String giftId, int position, int takenCount) {
        // The label lets a match in the inner loop end both loops, so only the first gift with
        // this id in the whole list is updated.
        GIFT_FIND:
        for (GiftWrap wrap : gifts) {
            // 查找礼包
            List<GiftInfo> giftList = wrap.giftList;
            if (giftList != null && giftList.size() > 0) {
                for (GiftInfo info : giftList) {
                    if (StringUtils.isEqual(info.giftBagId, giftId)) {
                        // A failed take leaves hasTaken as it was, and a takenCount of zero or
                        // below (GiftManager sends -1 when the server gave none) keeps the stored
                        // count.
                        if (success) {
                            info.hasTaken = true;
                        }
                        if (takenCount > 0) {
                            info.takenCount = takenCount;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break GIFT_FIND;
                    }
                }
            }
        }
    }

    @Override
    public void onAccountChanged(AccountEvent event, int state) {
        // Only a LOGIN event with state 1 reloads; the list URL embeds the user id, so the loader
        // is rebuilt with the new user's URL.
        if (event == AccountEvent.LOGIN && state == 1) {
            // 重新加载
            gifts.clear();
            adapter.notifyDataSetChanged();
            loader = new PagedListLoader<GiftWrap>();
            loader.setListUrl(GiftManager.getGiftListUrl(type));

            updateFooter();
        }
    }

}
