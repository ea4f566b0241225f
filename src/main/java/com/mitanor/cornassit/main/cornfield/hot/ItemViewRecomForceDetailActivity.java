/*
 * Shows one featured discussion post. onCreate takes the post ID from the intent, or from the
 * serialized hot info, and builds the list and state views. loadData then asks the SupportManager
 * singleton for the detail and registers a RefreshCallback for the reply. The static showPosting
 * entry point inflates the list header, attaches the comment adapter, fills the WebView and header
 * icons through bindPosting, and starts a CommentController; another page of comments is requested
 * when the list comes to rest on its last row. The activity also listens to SupportManager for
 * reward-count updates, handles collect, share and vote actions, and turns the WebView's
 * JavaScript off and on with the lifecycle.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.ad.data.bean.AdWebInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo.PostingEntity;
import com.mitanor.cornassit.main.user.ShareActivity;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.ArticleHtmlLoader;
import unnamed.CollectResultCallback;
import unnamed.ForceDetailCollectCallback;
import unnamed.CommentController;
import unnamed.CommentListAdapter;
import unnamed.CompositeScrollListener;
import unnamed.FullscreenVideoClient;
import unnamed.ForceDetailRetryListener;
import unnamed.ForceDetailShareListener;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.PostingWebViewClient;
import unnamed.RefreshCallback;
import unnamed.RewardClickListener;
import unnamed.RightCollectClickListener;
import unnamed.StringUtils;
import unnamed.SupportResultListener;
import unnamed.TopicApi;
import unnamed.SupportManager;

/**
 * 讨论区 热门精选分享界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ItemViewRecomForceDetailActivity extends BaseFragmentActivity
    implements
    View.OnClickListener,
    AbsListView.OnScrollListener,
    SupportResultListener {

  /**
   * Kept so helper objects and SupportManager calls receive the activity as an Activity.
   */
  private Activity activity;

  /**
   * Key for detail loading, comments, collect, vote and reward-count matching; when the intent
   * lacks it, onCreate derives it from hotInfo.id.
   */
  private String detailId; // 讨论区话题文章ID
  /**
   * Comes from the intent, or is built in onCollect from the posting when absent; its isCollected
   * flag decides between collect and uncollect.
   */
  private CornFieldHotInfo hotInfo; // 热门详情
  private long recomId; // 精选推荐ID

  /**
   * Set from outside through setPosting; share and onCollect return early while it is null.
   */
  private CornFieldHotRecomInfo.PostingEntity posting; // 热门讨论区详情
  private ViewGroup contentGroup; // 内容父容器
  private Button voteButton; // 投票按钮

  /**
   * Container handed to FullscreenVideoClient to host full-screen web video.
   */
  private FrameLayout fullscreenContent;
  private CommonActivityHeaderView header; // 标题栏
  private View dataLayout; // 数据布局
  private CommonNoDataView noDataView; // 重试
  private View loadingLayout; // 正在加载试图
  private ListView listView; // 评论列表
  private CommentListAdapter adapter;
  private CommentController recomLoader;
  private View headView;
  private WebView webView;

  /**
   * Adapter position of the last visible row, refreshed on every onScroll; -1 until the first one.
   */
  private int lastVisibleItem = -1;
  /**
   * List positions before the first comment row, which is the single header view added in
   * setupPostingViews.
   */
  private int firstIndex = 1;
  private ImageLoader imageLoader;
  /**
   * Fans the ListView's single scroll-listener slot out to several listeners, this activity among
   * them.
   */
  private CompositeScrollListener scrollHelper = new CompositeScrollListener();
  /**
   * Stays false during the first loadData call from initViews, so the first request made with a
   * network shows the loading view.
   */
  private boolean initialized = false;
  protected String assetBaseUrl = "file:///android_asset/";

  private View customView = null;
  private FullscreenVideoClient chromeClient;

  private View supportLayout; // 打赏布局
  private TextView supportView; // 打赏点击部分
  private TextView supportCountView; // 打赏次数
  /**
   * Reward count as text, first taken from the posting and later replaced by onSupportResult.
   */
  private String rewardCountText; // 打赏次数

  /**
   * Login state captured in onCreate; onResume compares against it to reload after a login made
   * elsewhere.
   */
  private boolean wasLoggedIn = false;

  public static CommonActivityHeaderView getHeader(ItemViewRecomForceDetailActivity item) {

    return item.header;
  }

  public static View getDataLayout(ItemViewRecomForceDetailActivity item) {

    return item.dataLayout;
  }

  public static CommonNoDataView getNoDataView(ItemViewRecomForceDetailActivity item) {

    return item.noDataView;
  }

  public static View getLoadingLayout(ItemViewRecomForceDetailActivity item) {

    return item.loadingLayout;
  }

  public static Activity getHostActivity(ItemViewRecomForceDetailActivity item) {

    return item.activity;
  }

  public static CornFieldHotInfo getHotInfo(ItemViewRecomForceDetailActivity item) {

    return item.hotInfo;
  }

  public static void setRecomId(ItemViewRecomForceDetailActivity item, long recomId) {

    item.recomId = recomId;
  }

  public static long getRecomId(ItemViewRecomForceDetailActivity item) {

    return item.recomId;
  }

  public static String getDetailId(ItemViewRecomForceDetailActivity item) {

    return item.detailId;
  }

  public static CornFieldHotRecomInfo.PostingEntity getPosting(ItemViewRecomForceDetailActivity item) {

    return item.posting;
  }

  public static void setPosting(ItemViewRecomForceDetailActivity item, CornFieldHotRecomInfo.PostingEntity posting) {

    item.posting = posting;
  }

  public static void setContentGroup(ItemViewRecomForceDetailActivity item, ViewGroup group) {

    item.contentGroup = group;
  }

  public static ViewGroup getContentGroup(ItemViewRecomForceDetailActivity item) {

    return item.contentGroup;
  }

  public static void setVoteButton(ItemViewRecomForceDetailActivity item, Button button) {

    item.voteButton = button;
  }

  public static Button getVoteButton(ItemViewRecomForceDetailActivity item) {

    return item.voteButton;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    activity = this;
    setContentView(R.layout.cornfield_hot_recommend_activity);

    wasLoggedIn = AccountManager.getHandler().getUserInfo().hasLogined;

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {

      detailId = bundle.getString("extra_detail_id");
      hotInfo = (CornFieldHotInfo) bundle.getSerializable("extra_info");
      // An explicit ID wins; otherwise the hot info's numeric id becomes the string key, so id 42
      // gives "42".
      if (detailId == null && hotInfo != null) {
        detailId = hotInfo.id + "";
      }
    }
    header = (CommonActivityHeaderView) findViewById(R.id.header);
    header.setTitle("详情");
    // initViews ends by calling loadData, which needs detailId, so the extras must be read before
    // it.
    initViews();

    // 只添加监听 不主动请求数据
    SupportManager.getInstance().addListener(this);
  }

  @Override
  protected void onDestroy() {

    // webView stays null until a posting is bound; removeAllViews detaches its child views before
    // destroy.
    if (webView != null) {
      webView.removeAllViews();
      webView.destroy();
    }

    // The SupportManager singleton would otherwise keep a reference to this finished activity.
    SupportManager.getInstance().removeListener(this);

    super.onDestroy();
  }

  @Override
  public void onResume() {

    super.onResume();
    // wasLoggedIn is set only in onCreate, so this reload runs on each resume once the user has
    // logged in after the screen opened.
    if (!wasLoggedIn && AccountManager.getHandler().getUserInfo().hasLogined) {

      SupportManager.getInstance().addDetailCallback(new RefreshCallback(this));
      SupportManager.getInstance().loadDetail(detailId);
    }

    // JavaScript is turned off in onPause and back on here, so page scripts run only while the
    // screen is in front.
    if (this.webView != null) {
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.onResume();
    }
  }

  @Override
  public void onBackPressed() {

    // While a fullscreen video shows, Back first leaves it instead of closing the screen.
    if (chromeClient != null && chromeClient.isShowingCustomView()) {
      chromeClient.onHideCustomView();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onPause() {

    super.onPause();
    if (this.webView != null) {
      this.webView.getSettings().setJavaScriptEnabled(false);
      this.webView.onPause();
    }
  }

  private void initViews() {

    dataLayout = findViewById(R.id.layout_data);
    supportLayout = findViewById(R.id.layout_support);
    noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
    fullscreenContent = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
    noDataView.setOnRetryListener(new ForceDetailRetryListener(this));
    loadingLayout = findViewById(R.id.layout_loading);

    listView = (ListView) findViewById(R.id.listview);
    // Scales fling velocity down to 80%.
    listView.setVelocityScale(0.8f);

    imageLoader = ImageLoader.getInstance();
    imageLoader.setScrollListener(scrollHelper);
    listView.setOnScrollListener(scrollHelper);

    // This registration is what routes the list's scroll events to onScroll and
    // onScrollStateChanged below.
    scrollHelper.addListener(this);

    // Runs before initialized becomes true, which is what makes this first call show the loading
    // view.
    loadData();

    initialized = true;
  }

  public static void showPosting(ItemViewRecomForceDetailActivity item, CornFieldHotRecomInfo.PostingEntity posting) {

    // Needs the list view, image loader and support layout from initViews, so it can only run
    // after onCreate.
    item.setupPostingViews(posting);
  }

  private void setupPostingViews(PostingEntity posting) {

    // Inflated with the list as parent but not attached, so its layout params are resolved for the
    // ListView.
    headView =
        LayoutInflater.from(this).inflate(R.layout.cornfield_hot_recommend_vote_activity_head, listView, false);

    if (posting.hasReward) {
      supportLayout.setVisibility(View.VISIBLE);
    }
    // Added before setAdapter, which older Android versions require; the header takes position 0,
    // which is why firstIndex is 1.
    listView.addHeaderView(headView);
    adapter = new CommentListAdapter(this, imageLoader, false, null);
    listView.setAdapter(adapter);
    // The send bar appears only once a posting has been shown.
    findViewById(R.id.layout_send).setVisibility(View.VISIBLE);

    bindPosting(posting);

    // Comment loading starts only after the posting is bound, keyed by detailId and showing
    // progress in the loading view.
    recomLoader = new CommentController(this, detailId, adapter, loadingLayout);
    recomLoader.loadComments();
  }

  @SuppressWarnings("deprecation")
  private void bindPosting(PostingEntity posting) {

    if (posting == null) {
      return;
    }

    // The WebView is looked up only here, so the lifecycle methods skip it until a posting is
    // bound.
    webView = (WebView) findViewById(R.id.webView);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setBuiltInZoomControls(false);
    this.webView.getSettings().setLoadWithOverviewMode(true);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setJavaScriptEnabled(true);

    // customView is still null at this point; onBackPressed later asks this client whether a
    // full-screen view is showing.
    chromeClient = new FullscreenVideoClient(activity, customView, fullscreenContent);
    this.webView.setWebChromeClient(chromeClient);

    this.webView.setWebViewClient(new PostingWebViewClient(this, posting));

    // With empty content the WebView is configured but nothing is loaded.
    if (!StringUtils.isEmpty(posting.getContent())) {
      ArticleHtmlLoader.loadHotRecomDetail(posting, webView, assetBaseUrl);
    }

    if (posting.hasReward) {

      supportLayout.setVisibility(View.VISIBLE);
      supportView = (TextView) findViewById(R.id.support);
      supportCountView = (TextView) findViewById(R.id.support_count);
      rewardCountText = posting.rewardCount + "";
      supportCountView.setText(rewardCountText);
      supportView.setOnClickListener(new RewardClickListener(this));
    }

    // With a share URL the header gets a collect icon plus a share icon on the right; without one,
    // the right icon becomes the collect toggle and sharing is not offered.
    if (posting.shareUrl != null) {

      header.setCollectIcon(posting.isCollected ? R.drawable.common_header_collect_selected : R.drawable.common_header_collect_normal);
      header.setCollectClickListener(new RightCollectClickListener(this));

      header.setRightIcon(R.drawable.common_header_share);
      header.setRightIconClickListener(new ForceDetailShareListener(this));

    } else {

      header.setRightIcon(posting.isCollected ? R.drawable.common_header_collect_selected : R.drawable.common_header_collect_normal);
      header.setRightIconClickListener(new RightCollectClickListener(this));
    }
  }

  /**
   * When the screen was opened with only an ID, builds a minimal CornFieldHotInfo from the posting
   * so the collect state can be toggled; if detailId is not numeric, the parse exception is
   * printed and id keeps its default.
   */
  public void onCollect() {

    if (hotInfo == null) {

      if (posting == null) {
        return;
      }

      hotInfo = new CornFieldHotInfo();
      hotInfo.isCollected = posting.isCollected;
      try {
        hotInfo.id = Long.parseLong(detailId);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // 已收藏时取消收藏(2)，否则收藏(1)
    TopicApi.collect(this, 4, hotInfo.isCollected ? 2 : 1, detailId, voteCallback);
  }

  /**
   * Created during construction with this activity as argument, and reused for every collect
   * request.
   */
  private CollectResultCallback voteCallback = new ForceDetailCollectCallback(this);

  public static void startShare(ItemViewRecomForceDetailActivity item) {

    item.share();
  }

  /**
   * Builds four share entries with shareType "1" to "4", all carrying the same title, text, URL
   * and picture with nulls turned into empty strings, and opens ShareActivity with that list.
   */
  private void share() {

    if (posting == null || posting.shareUrl == null) {
      return;
    }

    ArrayList<AdWebInfo> infos = new ArrayList<AdWebInfo>();

    for (int i = 1; i <= 4; i++) {
      AdWebInfo adWebInfo = new AdWebInfo();
      adWebInfo.shareType = i + "";

      adWebInfo.title = posting.shareTitle == null ? "" : posting.shareTitle;
      adWebInfo.contentText = posting.shareTitle == null ? "" : posting.shareTitle;
      adWebInfo.resourceUrl = posting.shareUrl == null ? "" : posting.shareUrl;
      adWebInfo.imageUrl = posting.picUrl == null ? "" : posting.picUrl;

      infos.add(adWebInfo);
    }

    if (infos.size() > 0) {
      Intent intent = new Intent(this, ShareActivity.class);
      Bundle params = new Bundle();
      params.putSerializable("extra_adweb_info", infos);
      intent.putExtras(params);
      launchActivity(intent, false);
    }
  }

  public static String getRewardCountText(ItemViewRecomForceDetailActivity item) {

    return item.rewardCountText;
  }

  @Override
  public void onSupportResult(String topicId, String count, String picUrl) {

    // Reward updates can arrive for any topic; only one whose ID equals detailId changes the count
    // shown here.
    if (StringUtils.equals(detailId, topicId)) {
      rewardCountText = count;
      supportCountView.setText(rewardCountText);
    }
  }

  public static void reload(ItemViewRecomForceDetailActivity item) {

    item.loadData();
  }

  private void loadData() {

    // Offline, the data layout is hidden and the no-data view shows the network state, and no
    // request is made.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      dataLayout.setVisibility(View.INVISIBLE);
      noDataView.setNetworkAvailable(false);
    } else {

      // The loading view replaces the no-data view on a retry or on the first call; a reload while
      // data is showing keeps the current views.
      if (noDataView.getVisibility() == View.VISIBLE || !initialized) {
        loadingLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
      }

      // Every call registers another RefreshCallback before requesting the detail.
      SupportManager.getInstance().addDetailCallback(new RefreshCallback(this));
      SupportManager.getInstance().loadDetail(detailId);

    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    // Example: with rows 5 to 14 on screen, firstVisibleItem is 5, visibleItemCount is 10 and
    // lastVisibleItem is 14.
    lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    // Load-more check. With 20 comments and the header at position 0, the last row is position 20
    // = 20 + 1 - 1. An empty adapter puts the last row at 0, which fails the inner test, and a
    // request goes out only once scrolling stops. adapter stays null until a posting is shown, so
    // this cannot run before recomLoader exists.
    if (adapter != null && lastVisibleItem == (adapter.getCount() + firstIndex - 1)) {
      if (lastVisibleItem >= firstIndex) {//还有项目
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//没有滚动
          recomLoader.loadComments();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {

    // Only the vote button is handled, and the click is dropped when AppUtil.isClickAllowed
    // returns false.
    if (v.getId() == R.id.btn_vote) {

      if (!AppUtil.isClickAllowed()) {
        return;
      }

      performVote(v);
    }
  }

  private void performVote(View view) {

    // Without a login, ensureLogin returns false and nothing is sent; otherwise recomId and the
    // clicked button go to SupportManager, and the click is then recorded for analytics.
    if (!AccountManager.getHandler().ensureLogin(activity)) {
      return;
    }

    SupportManager.getInstance().vote(activity, detailId, recomId, (Button) view);

    AnalyticsManager.getInstance().recordClick("btn_vote", detailId);
  }

}
