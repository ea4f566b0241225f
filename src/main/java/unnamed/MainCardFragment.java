/*
 * Shows one tab of cards, software when pageType is 1 and games otherwise. The ListView has a
 * header with the promotion widget and tab-specific entry icons, then the cards from
 * MainCardAdapter, then a loading footer. Pages come from a PagedListLoader set up with the url
 * argument. loadData starts the promotion request and the first page, and the callbacks are given
 * this fragment. Later pages are requested from onScrollStateChanged when the footer is the last
 * visible row and scrolling stops.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.ad.AdScrollWidght;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.data.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我找软件和我找游戏的tab界面
 *
 */
public class MainCardFragment extends BaseFragment implements AbsListView.OnScrollListener {
    View dataView;
    CommonNoDataView noDataView;
    View loadingView;
    String url;
    private String adUrl;
    private ListView listView;
    MainCardAdapter adapter;
    int pageType;
    View footerView;
    private boolean loaded = false;

    /**
     * Adapter position of the last visible row, counting the header and footer; it stays -1 until
     * the first onScroll.
     */
    private int lastVisibleIndex = -1;
    /**
     * With startIndex and preloadCount both at 1, startIndex + preloadCount + card count - 1
     * equals the footer's position.
     */
    private int startIndex = 1;
    private int preloadCount = 1;

    private PagedListLoader<MainCardInfo> pager = new PagedListLoader<MainCardInfo>();
    /**
     * The adapter receives this same list instance, and its size decides whether loadNextPage
     * shows the footer spinner.
     */
    List<MainCardInfo> cards = new ArrayList<MainCardInfo>();

    /**
     * One scroll listener is shared by the ListView and ImageLoader, and this fragment is added to
     * it as one of its listeners.
     */
    private CompositeScrollListener scrollListener = new CompositeScrollListener();
    private PagedLoadCallback<MainCardInfo> dataCallback = new MainCardLoadListener(this);
    private LinearLayout adContainer;
    private AdScrollWidght adWidget;
    private String categoryId;

    public MainCardFragment() {
        super("extra_url");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("extra_url");
            adUrl = bundle.getString("extra_ad_url");
            // pageType defaults to 1 when the argument is missing.
            pageType = bundle.getInt("extra_page_type", 1);
        }

        // This also runs without arguments, in which case the pager gets a null url.
        pager.setListUrl(url);
        pager.setLoadInBackground(true);
        // The category id depends only on the page type. It goes to the adapter's card holders and
        // to the promotion fetch when no ad url is given.
        categoryId = pageType == 1 ? "6" : "8";
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adWidget != null) {
            adWidget.stopAndReleaseViews();
        }
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // adWidget is still null if visibility changes before onActivityCreated. After that, the
        // widget is started while the tab is visible and released when it is hidden.
        if (adWidget != null) {
            if (menuVisible)
                adWidget.initView();
            else
                adWidget.stopAndReleaseViews();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_card_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        dataView = view.findViewById(R.id.layout_data);
        noDataView = (CommonNoDataView) view.findViewById(R.id.layout_no_data);
        noDataView.setOnRetryListener(new RefreshClickListener4(this));

        loadingView = view.findViewById(R.id.layout_loading);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setVelocityScale(0.8f);


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header is inflated with the list as parent but not attached, so it gets list layout
        // params; it is added below as the list's single header.
        adContainer = (LinearLayout) inflater.inflate(R.layout.ad_layout_for_recommend, listView, false);
        adWidget = (AdScrollWidght)adContainer.findViewById(R.id.ad_widget);
        // 特殊入口
        LinearLayout specialContainer = (LinearLayout) adContainer.findViewById(R.id.layout_special);
        if (pageType == 1) {
            addSoftEntrances(inflater, specialContainer);
        } else {
            addGameEntrances(inflater, specialContainer);
        }

        adContainer.findViewById(R.id.view_space).setVisibility(View.GONE);
        // Header and footer are added before setAdapter, as older ListView versions require. They
        // shift every card position by one, which the scroll check relies on.
        listView.addHeaderView(adContainer);



        // 底部添加loading
        footerView = inflater.inflate(R.layout.common_loading_bottom, listView, false);
        // The footer is selectable and has no data object. It holds both the loading hint and the
        // end-of-list view that loadNextPage switches between.
        listView.addFooterView(footerView, null, true);

        ImageLoader.getInstance().registerScrollListener(scrollListener);
        adapter = new MainCardAdapter(getActivity(), cards, pageType, categoryId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        scrollListener.addListener(this);
    }

    /**
     * 加入软件特有的入口
     *
     * @param inflater
     * @param container
     */
    private void addSoftEntrances(LayoutInflater inflater, LinearLayout container) {
        // 加入上部入口icon
        View iconsContainer = inflater.inflate(R.layout.main_entrance_soft, container, false);
        // The entries are inflated without attaching and then added to the header's special
        // container, and each click listener keeps this fragment.
        container.addView(iconsContainer);

        // 排行
        iconsContainer.findViewById(R.id.layout_rank).setOnClickListener(new RankingClickListener(this));
        // 必备
        iconsContainer.findViewById(R.id.layout_must).setOnClickListener(new SoftMustClickListener(this));
        // 美女模块
        iconsContainer.findViewById(R.id.layout_beauty).setOnClickListener(new BeautyClickListener(this));
        // 打卡
        iconsContainer.findViewById(R.id.layout_daka).setOnClickListener(new DakaClickListener(this));
    }

    /**
     * 加入游戏模块特有的入口
     *
     * @param inflater
     * @param container
     */
    private void addGameEntrances(LayoutInflater inflater, LinearLayout container) {
        // 加入上部入口icon
        View iconsContainer = inflater.inflate(R.layout.main_entrance_game, container, false);
        container.addView(iconsContainer);

        // 排行
        iconsContainer.findViewById(R.id.layout_rank).setOnClickListener(new RankingModuleClickListener(this));
        // 礼包
        iconsContainer.findViewById(R.id.layout_gift).setOnClickListener(new GiftClickListener(this));
        // 交易
        iconsContainer.findViewById(R.id.layout_trade).setOnClickListener(new TradeClickListener(this));
        // 破解
        iconsContainer.findViewById(R.id.layout_crack).setOnClickListener(new CrackClickListener(this));
    }

    @Override
    public void loadData() {
        // 加载广告数据
        loadAdData();

        // start from 1st page
        loadNextPage();
        // loaded is set only after loadNextPage, so that first call still sees isLoaded() as false
        // and shows the full-screen loading view.
        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    final void loadAdData() {
        // Priority: an explicit ad url first, then the category id; otherwise the ad widget is
        // hidden.
        if (!StringUtils.isEmpty(adUrl)) {
            PromotionManager.getInstance().loadPromotions(adUrl, new AdDataListener(this));
        } else if (!StringUtils.isEmpty(categoryId)) {
            PromotionManager.getInstance().fetchPromotions(categoryId, new AdDataListenerAlt(this));
        } else {
            adWidget.setVisibility(View.GONE);
        }
    }

    void showAdSection(String title, List<AdInfo> adInfos) {
        // A null or empty list hides the widget. The subject row is made visible only for a
        // non-empty title and otherwise keeps its layout visibility.
        if (adInfos != null && adInfos.size() > 0) {
            if (!StringUtils.isEmpty(title)) {
                View subjectView = adContainer.findViewById(R.id.layout_subject);
                subjectView.setVisibility(View.VISIBLE);
                TextView tvSubject = (TextView) subjectView.findViewById(R.id.tv_desc);
                tvSubject.setText(title == null ? "" : title);
            }

            adWidget.setAdInfos(adInfos);
            adWidget.startAutoScroll();
        } else {
            adWidget.setVisibility(View.GONE);
        }
    }

    final void loadNextPage() {
        View loadingHintView = footerView.findViewById(R.id.layout_loading);
        View bottomView = footerView.findViewById(R.id.layout_bottom);
        // When the pager reports no more pages, the footer switches to the end-of-list view
        // instead.
        if (pager.canLoadMore()) {
            // The footer spinner is shown only when cards are already listed; the first page
            // relies on the full-screen loading view below.
            if (cards.size() > 0) {
                // 第一页非初始的时候，显示loading
                loadingHintView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                // Jumps to the last row, the footer, so the spinner is in view.
                listView.setSelection(listView.getCount() - 1);

                // This catches the case where the dot has no background or a background that is
                // not an AnimationDrawable; loading continues without the animation.
                try {
                    ImageView imageView = (ImageView) loadingHintView.findViewById(R.id.loading_dot);
                    AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                    animation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 无数据视图可见或尚未加载过时，显示加载界面
            if (noDataView.getVisibility() == View.VISIBLE || !isLoaded()) {
                loadingView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }

            // Results come back through dataCallback, which was created with this fragment.
            pager.loadPage(MainCardInfo.class, dataCallback);
        } else {
            loadingHintView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            listView.setSelection(listView.getCount() - 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Positions include the header at 0, so a screen showing rows 0 to 5 gives 5.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 10 cards the header is at 0, the cards at 1 to 10 and the footer at 11, so
        // lastIndex is 11 and a page loads when row 11 is the last visible one and scrolling is
        // idle. With no cards lastIndex is 1, below startIndex + preloadCount, so scrolling never
        // triggers a load.
        int lastIndex = startIndex + preloadCount + adapter.getCount() - 1;
        if (lastVisibleIndex == lastIndex && lastVisibleIndex >= startIndex + preloadCount
                && scrollState == SCROLL_STATE_IDLE) {
            loadNextPage();
        }
    }
}
