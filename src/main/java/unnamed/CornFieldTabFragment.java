/*
 * Shows a paged feed of corn-field entries under an auto-scrolling ad header. Pull-to-refresh
 * fetches newer entries, and scrolling to the end pages in older ones. loadData fetches ads and
 * then calls loadMore, which asks PagedListLoader for the next page; CornFieldDataCallback appends
 * that page to items, a list the adapter shares. A pull starts fetchRecommend, whose JSON reply
 * goes to parseFeed; parseFeed puts the new entries in front of items and briefly shows a count
 * notice. Both paths stamp insert times and save the entries to CornFieldRepository. When offline
 * before the first load, loadMore shows the repository's entries instead, if it holds any.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.pulltorefresh.PullToRefreshListView;
import com.mitanor.cornassit.main.ad.AdScrollWidght;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.cornfield.ArticleSubjectActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CornFieldTabFragment extends BaseFragment implements
        AbsListView.OnScrollListener {

    private ViewGroup adContainer;
    /**
     * Package-private so AdDataCallback can fill it. It is null until initViews runs.
     */
    AdScrollWidght adWidget;

    PullToRefreshListView pullRefresh;
    ListView listView;

    CornFieldAdapter adapter;

    CommonNoDataView noDataView;
    View dataLayout, cornLayout, loadingLayout;
    LoadingLayoutProxy headerLayout;

    View notifyLayout;
    private TextView notifyText;

    private View footerView;

    /**
     * The one scroll listener set on the list. This fragment is added to it, it is handed to the
     * image loader, and onDestroy clears its listeners.
     */
    private CompositeScrollListener scrollHelper = new CompositeScrollListener();
    
    /**
     * Shared by reference with the adapter. parseFeed replaces it with a new list and passes that
     * list to setItems.
     */
    List<CornFieldInfo> items = new ArrayList<CornFieldInfo>();

    /**
     * Stays -1 until the first onScroll call.
     */
    private int lastVisiblePosition = -1;
    private int preloadCount = 3;
    private int initialPage = 1;

    /**
     * Set only at the end of loadData, so the first loadMore still sees it as false.
     */
    private boolean loaded = false;

    private PagedListLoader<CornFieldInfo> loadHelper = new PagedListLoader<CornFieldInfo>();

    Handler handler = new Handler();

    private PagedLoadCallback<CornFieldInfo> loadCallback = new CornFieldDataCallback(this);

    public CornFieldTabFragment() {
        super("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader needs its URL before any loadMore call.
        loadHelper.setListUrl(CornfieldUrls.newsDisplayUrl());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Starts the ad widget when the tab becomes visible and releases it when the tab is
        // hidden. Before initViews the widget is null, so nothing happens.
        if (adWidget != null) {
            if (menuVisible) {
                adWidget.initView();
            } else {
                adWidget.stopAndReleaseViews();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scrollHelper != null) {
            scrollHelper.clearListeners();
        }
        if (adWidget != null) {
            adWidget.stopAndReleaseViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cornfield_tab_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // Needs the view from onCreateView, which is why it runs from onActivityCreated.
        View view = getView();

        cornLayout = view.findViewById(R.id.layout_corn);
        dataLayout = view.findViewById(R.id.layout_data);

        noDataView = (CommonNoDataView) view.findViewById(R.id.layout_no_data);
        noDataView.setOnRetryListener(new NoDataRetryListener(this));

        loadingLayout = view.findViewById(R.id.layout_loading);

        ImageLoader imageMgr = ImageLoader.getInstance();
        imageMgr.registerScrollListener(scrollHelper);

        pullRefresh = (PullToRefreshListView) view
                .findViewById(R.id.pull_listview);
        headerLayout = pullRefresh.getLoadingLayoutProxy(true, false);

        pullRefresh.setOnPullEventListener(new PullStateListener(this));
        pullRefresh.setOnRefreshListener(new PullRefreshListener(this));

        listView = pullRefresh.getRefreshableView();
        listView.setVelocityScale(0.8f);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        adContainer = new FrameLayout(getActivity());
        // Header rows need AbsListView layout params because the list places them directly.
        adContainer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        inflater.inflate(R.layout.ad_layout_for_recommend, adContainer, true);

        adWidget = (AdScrollWidght) adContainer.findViewById(R.id.ad_widget);

        // The header and footer are added before setAdapter, as older Android versions require.
        listView.addHeaderView(adContainer);

        footerView = inflater.inflate(R.layout.common_loading_bottom, listView, false);
        listView.addFooterView(footerView, null, true);

        // A null click listener leaves each row's remove icon without a handler.
        adapter = new CornFieldAdapter(getActivity(), imageMgr, items, null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollHelper);
        scrollHelper.addListener(this);

        notifyLayout = view.findViewById(R.id.layout_notify);
        notifyText = (TextView) view.findViewById(R.id.tv_notify);

        View ivTop = view.findViewById(R.id.iv_top);
        ivTop.setOnClickListener(new ScrollToTopListener(this));
    }

    /**
     * Expects Data.list to hold a JSON array of entries. A missing key makes org.json throw, and
     * the catch below logs it.
     */
    void parseFeed(JSONObject response) {
        if (response == null) {
            return;
        }

        try {
            JSONObject data = response.getJSONObject("Data");
            if (data == null) {
                return;
            }

            String feed = data.getString("list");
            if (StringUtils.isEmpty(feed)) {
                return;
            }

            Gson g = new Gson();
            List<CornFieldInfo> list = g.fromJson(feed,
                    new CornFieldInfoListType(this).getType());
            // An empty result still shows the notice, using the no-data text.
            if (list == null || list.size() <= 0) {
                showNotify(0);
                return;
            }

            showNotify(list.size());

            // The repository is emptied only when the list was empty before this refresh.
            if (items.size() <= 0) {
                CornFieldRepository.getInstance().clear();
            }

            // Example: at time 10000, two new entries get 9980 and 9960, falling by 20 ms per row.
            long time = System.currentTimeMillis();
            for (CornFieldInfo info : list) {
                time -= 20L;
                info.setInsertTime(time);
            }
            CornFieldRepository.getInstance().saveAll(list);

            // New entries go in front of the old ones. The old list is emptied once its entries
            // are copied, and items now points to the new list.
            list.addAll(items);
            items.clear();
            items = list;

            // The adapter still holds the old list, so it must be given the new one.
            adapter.setItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotify(int cnt) {
        notifyLayout.setVisibility(View.VISIBLE);

        if (cnt > 0) {
            notifyText.setText(String.format(
                    getString(R.string.cornfield_refresh_notify), cnt));
        } else {
            notifyText.setText(getString(R.string.cornfield_refresh_notify_nodata));
        }

        // After 1.5 s, ShowNotifyTask starts fading the notice out.
        handler.postDelayed(new ShowNotifyTask(this), 1500L);
    }

    /**
     * A 220 ms linear fade from opaque to transparent; FadeOutAnimationListener receives the view.
     */
    void fadeOutView(final View view) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(220L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new FadeOutAnimationListener(view));
        view.startAnimation(anim);
    }

    /**
     * Does nothing when the refresh URL is empty or there is no connection. Otherwise success goes
     * to JsonResponseCallback and failure to CornFieldStopRefreshTask.
     */
    final void fetchRecommend() {
        String url = CornfieldUrls.refreshUrl();
        if (StringUtils.isEmpty(url)
                || !NetworkUtils
                        .isConnected(CornApplication.getInstance())) {
            return;
        }

        JsonRequest req = new JsonRequest(url, null,
                new JsonResponseCallback(this),
                new CornFieldStopRefreshTask(this));

        // execute
        RequestQueue.getInstance().add(req);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // This index counts header rows, since ListView positions include them.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With preloadCount 3 and initialPage 1, the target is count plus 3. For 20 entries,
        // paging starts when position 23 is the last visible row and scrolling has stopped.
        if (lastVisiblePosition == (adapter.getCount() + (preloadCount + initialPage) - 1)
                && adapter.getCount() > 0) {
            if (scrollState == SCROLL_STATE_IDLE) {
                loadMore();
            }
        }
    }

    /**
     * auto load more data when scrolling to the end of the list
     */
    final void loadMore() {
        // Offline with entries shown, it only shows a toast. Offline before the first load, it
        // shows cached entries if any and stops; otherwise it falls through to a normal request.
        if (!NetworkUtils.isConnected(getActivity())) {
            if (items.size() > 0) {
                // items are already loaded
                AppUtil.showToast(R.string.common_network_error);
                return;
            }

            if (!isLoaded()) {
                // items are not loaded, then try to load from local cache
                List<CornFieldInfo> datas = CornFieldRepository.getInstance().loadAll();
                if (datas != null && datas.size() > 0) {
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        View loading = footerView.findViewById(R.id.layout_loading);
        View bottom = footerView.findViewById(R.id.layout_bottom);
        // With no more pages, the footer shows its end marker and the list jumps to the last row.
        if (!loadHelper.canLoadMore()) {
            loading.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);

            listView.setSelection(listView.getCount() - 1);
        } else {
            // The footer spinner shows only when entries already exist; a first page uses the full
            // loading layout instead.
            if (items.size() > 0) {
                loading.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);

                listView.setSelection(listView.getCount() - 1);

                try {
                    // The cast fails if the dot background is not an AnimationDrawable, and the
                    // catch only logs it.
                    ImageView dotView = (ImageView) loading
                            .findViewById(R.id.loading_dot);
                    ((AnimationDrawable) dotView.getBackground()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The full-screen loading view covers a retry from the no-data view and the first
            // load.
            if (noDataView.getVisibility() == View.VISIBLE || !isLoaded()) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // Results arrive in CornFieldDataCallback through loadCallback.
            loadHelper.loadPage(CornFieldInfo.class, loadCallback);
        }
    }

    @Override
    public void loadData() {
        // loaded is set after loadMore, so this first call takes the first-load branches.
        loadAds();
        loadMore();
        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    final void loadAds() {
        // Ad results go to AdDataCallback, which fills and starts the ad widget.
        PromotionManager.getInstance().fetchPromotions(
                "15", new AdDataCallback(this));
    }

    /**
     * Opens the target of an entry according to its relate type, and addition carries the id or
     * key each branch needs. It is ignored when AppUtil.isClickAllowed refuses the click, and
     * unknown types do nothing.
     */
    public static void openItem(Activity activity, CornFieldInfo info) {
        if (!AppUtil.isClickAllowed()) {
            return;
        }

        int type = info.getRelateType();
        String addition = info.getAddition();
        if (type == CornFieldInfo.TYPE_APP) {// 应用详情
            ActivityLauncher.startAppDetail(activity,
                    new AppBaseInfo(addition), null, null);
        } else if (type == CornFieldInfo.TYPE_APP_MODULE) {// 应用列表
            String listName = info.getRelateName();
            String listUrl = UrlBuilder.getAppListPath(addition);
            ActivityLauncher.startAppGrid(activity, listName, listUrl, addition);
        } else if (type == CornFieldInfo.TYPE_ARTICLE) {// 文章详情
            String articleUrl = CornfieldUrls.detailUrl(addition);
            List<String> arrUrl = info.getCoverUrl();
            // The first cover URL is passed, or null when there is none.
            String coverUrl = (arrUrl == null || arrUrl.size() <= 0) ? null
                    : arrUrl.get(0);
            ActivityLauncher.startArticle(activity, articleUrl, coverUrl, info,
                    true);
        } else if (type == CornFieldInfo.TYPE_ARTICLE_SUBJECT) {// 专题
            String subjectId = addition;
            // The entry itself is handed over through a static field, while the id, title and
            // record id go as extras.
            ArticleSubjectActivity.presetSubject = info;
            Intent intent = new Intent(activity, ArticleSubjectActivity.class);
            intent.putExtra("extra_id", subjectId);
            intent.putExtra("extra_title", info.getRelateName());
            intent.putExtra("recordId", info.getId());
            activity.startActivity(intent);
        }
    }
}
