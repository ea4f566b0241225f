/*
 * Shows a recommendation detail screen with an article WebView, an optional app card, a reward
 * count and a comment list. onCreate reads "extra_info", keeps its id as infoId and registers for
 * support results. initViews wires the views and calls loadData, which either shows the offline
 * state or passes a RecomAppDetailCallback to SupportManager and requests data for the id.
 * showPosting hands a posting to initContent, which adds the list header, adapter and comment
 * loader and binds the content. Counts that differ between the intent's item and the posting are
 * broadcast by infoId. The lifecycle methods toggle the WebView's JavaScript, and back first
 * leaves fullscreen video.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.AppListItemView;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;

import unnamed.ArticleHtmlLoader;
import unnamed.CollectResultCallback;
import unnamed.CommentController;
import unnamed.CommentListAdapter;
import unnamed.CompositeScrollListener;
import unnamed.DisplayOptions;
import unnamed.FullscreenVideoClient;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.RecomAppDetailAppClickListener;
import unnamed.RecomAppDetailCallback;
import unnamed.RecomAppDetailCollectListener;
import unnamed.RecomAppDetailRefreshListener;
import unnamed.RecomAppDetailSupportClickListener;
import unnamed.RecomAppDetailSupportListener;
import unnamed.StringUtils;
import unnamed.SupportManager;
import unnamed.SupportResultListener;
import unnamed.TopicApi;

/**
 * JavaScript is enabled when content is bound and in onResume, and disabled in onPause.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ItemViewRecomAppDetailActivity extends BaseFragmentActivity
		implements View.OnClickListener, AbsListView.OnScrollListener,
		SupportResultListener {

	protected String pkgName;

	private CommonActivityHeaderView header;
	private View layoutData;
	private CommonNoDataView noDataView;
	private View loadingView;
	private ListView listView;
	private ImageLoader imageLoader;
	private View headView;
	private WebView webView;
	/**
	 * Holds this activity, set first in onCreate; it is handed to FullscreenVideoClient and
	 * exposed through getActivity.
	 */
	private Activity activity;
	private FrameLayout fullscreenContainer;
	private FullscreenVideoClient webChromeClient;
	private View supportLayout;
	private TextView supportButton;
	private TextView supportCountView;

	private CommentListAdapter adapter;

	/**
	 * Stays -1 until the first onScroll call, so the load-more check cannot match before the list
	 * has reported its visible range.
	 */
	private int lastVisibleItem = -1;
	private int page = 1;
	private CompositeScrollListener scrollListener = new CompositeScrollListener();

	/**
	 * Stays false while the first loadData call runs from initViews, which forces the loading view
	 * on that first request.
	 */
	private boolean loaded = false;

	private CornFieldHotInfo info;
	/**
	 * String form of info.id, and null when there is no info; it keys the comment loader and the
	 * support and comment broadcasts, and filters onSupportResult.
	 */
	private String infoId;
	private CommentController commentLoader;
	/**
	 * Starts as the posting's rewardCount text and is replaced by onSupportResult for this topic.
	 */
	private String supportCountText;
	private View customView = null;
	private CollectResultCallback collectCallback = new RecomAppDetailCollectListener(
			this);

	public static CommonActivityHeaderView getHeader(
			ItemViewRecomAppDetailActivity activity) {
		return activity.header;
	}

	public static View getLayoutData(ItemViewRecomAppDetailActivity activity) {
		return activity.layoutData;
	}

	public static CommonNoDataView getNoDataView(
			ItemViewRecomAppDetailActivity activity) {
		return activity.noDataView;
	}

	public static View getLoadingView(ItemViewRecomAppDetailActivity activity) {
		return activity.loadingView;
	}

	public static Activity getActivity(ItemViewRecomAppDetailActivity activity) {
		return activity.activity;
	}

	public static CornFieldHotInfo getInfo(ItemViewRecomAppDetailActivity activity) {
		return activity.info;
	}

	public static String getInfoId(ItemViewRecomAppDetailActivity activity) {
		return activity.infoId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		setContentView(R.layout.cornfield_hot_recommend_activity);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			info = (CornFieldHotInfo) bundle
					.getSerializable("extra_info");
			if (info != null) {
				infoId = String.valueOf(info.id);
			}
		}

		header = (CommonActivityHeaderView) findViewById(R.id.header);

		header.setTitle("详情");

		initViews();

		// Registers so that onSupportResult receives count updates; onDestroy removes the
		// registration.
		SupportManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		// webView is assigned only in bindContent, so it is null if no posting was ever shown; its
		// child views are removed before it is destroyed.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		// Matches the addListener call in onCreate, so support results stop reaching this activity
		// after it is destroyed.
		SupportManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.onResume();
		}
	}

	@Override
	public void onBackPressed() {
		// While fullscreen video is showing, back closes the video instead of leaving the screen.
		if (webChromeClient != null && webChromeClient.isShowingCustomView()) {
			webChromeClient.onHideCustomView();

		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
			// WebView.onPause does not stop JavaScript by itself, so script is also switched off
			// while the screen is paused; onResume turns both back on.
			webView.onPause();
		}
	}

	private void initViews() {

		layoutData = findViewById(R.id.layout_data);

		noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
		noDataView.setOnRetryListener(new RecomAppDetailRefreshListener(
				this));

		loadingView = findViewById(R.id.layout_loading);

		// Fullscreen video content is placed in this container by FullscreenVideoClient.
		fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		listView = (ListView) findViewById(R.id.listview);
		listView.setVelocityScale(0.8f);

		imageLoader = ImageLoader.getInstance();
		imageLoader.addScrollListener(scrollListener);

		listView.setOnScrollListener(scrollListener);
		scrollListener.addListener(this);

		loadData();

		// Set only after the first loadData call, so later reloads show the loading view only when
		// recovering from the no-data state.
		loaded = true;
	}

	/**
	 * Static entry that passes a posting to initContent, which builds the list header, adapter and
	 * comment loader.
	 */
	public static void showPosting(
			ItemViewRecomAppDetailActivity itemViewRecomAppDetailActivity,
			CornFieldHotRecomInfo.PostingEntity posting) {
		itemViewRecomAppDetailActivity.initContent(posting);
	}

	/**
	 * Order matters: the header is added before setAdapter, the content is bound, and only then is
	 * the comment loader created and its first batch requested.
	 */
	private void initContent(CornFieldHotRecomInfo.PostingEntity posting) {
		headView = LayoutInflater.from(this).inflate(
				R.layout.cornfield_hot_recommend_activity_head, listView, false);

		supportLayout = findViewById(R.id.layout_support);

		listView.addHeaderView(headView);
		adapter = new CommentListAdapter(this, imageLoader, false, null);
		listView.setAdapter(adapter);

		findViewById(R.id.layout_send).setVisibility(View.VISIBLE);

		bindContent(posting);

		commentLoader = new CommentController(this, infoId, adapter, loadingView);
		commentLoader.loadComments();
	}

	private void bindContent(CornFieldHotRecomInfo.PostingEntity posting) {

		TextView usernameView = (TextView) findViewById(R.id.tv_username);
		// The name, title and avatar come from the intent's item, not from the posting.
		usernameView.setText(info.userNickName != null ? info.userNickName
				: "");

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(info.title != null ? info.title : "");

		ImageView avatarView = (ImageView) findViewById(R.id.iv_avatar);
		DisplayOptions options = imageLoader.getDefaultOptions();
		imageLoader.displayImage(info.userAvatar, avatarView, options, null);

		AppBaseInfo app = posting.getApp();

		// The app card is bound and made clickable only when the posting carries an app.
		if (app != null) {
			AppListItemView appItemView = (AppListItemView) findViewById(R.id.app_item_view);
			appItemView.bind(app, false, 0, imageLoader,
					imageLoader.getAppIconOptions(), null);
			appItemView.setOnClickListener(new RecomAppDetailAppClickListener(
					this, app));
		}

		webView = (WebView) findViewById(R.id.webView);

		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		// JavaScript is on before the article loads; after that, onPause and onResume switch it.
		webView.getSettings().setJavaScriptEnabled(true);

		webChromeClient = new FullscreenVideoClient(activity, customView,
				fullscreenContainer);
		webView.setWebChromeClient(webChromeClient);

		// The article loads only when the posting has content; otherwise the WebView stays blank.
		if (!StringUtils.isEmpty(posting.getContent())) {
			ArticleHtmlLoader.loadHotRecomDetail(posting, webView, pkgName);
		}

		// The reward section stays hidden without hasReward, and supportCountView then stays null.
		if (posting.hasReward) {
			supportLayout.setVisibility(View.VISIBLE);

			supportButton = (TextView) findViewById(R.id.support);
			supportCountView = (TextView) findViewById(R.id.support_count);

			// A rewardCount of 12 shows "12" and becomes the cached count text.
			supportCountText = String.valueOf(posting.rewardCount);

			supportCountView.setText(supportCountText);

			supportButton.setOnClickListener(new RecomAppDetailSupportListener(
					this));
		}

		if (info != null && posting != null) {
			// If the posting's counts differ from the intent's item, the new reward and support
			// counts go to SupportManager and the comment count goes to CommentController's
			// observers, all keyed by infoId.
			if (info.supportCount != posting.supportCount
					|| info.rewardCount != posting.rewardCount) {
				SupportManager.getInstance().updateSupport(infoId,
						String.valueOf(posting.rewardCount),
						String.valueOf(posting.supportCount));
			}

			if (info.commentCount != posting.commentCount) {
				CommentController.notifyObservers(infoId,
						String.valueOf(posting.commentCount));
			}
		}

		// The icon follows posting.isCollected, while toggleCollect decides from info.isCollected.
		header.setRightIcon(posting.isCollected ? R.drawable.common_header_collect_selected
				: R.drawable.common_header_collect_normal);
		header.setRightIconClickListener(new RecomAppDetailSupportClickListener(this));

	}

	public void toggleCollect() {
		if (info != null) {
			// Sends type 4 with the item id, passing 2 when isCollected is set and 1 when it is
			// not; the result goes to collectCallback.
			TopicApi.collect(this, 4, info.isCollected ? 2
					: 1, String.valueOf(info.id), collectCallback);
		}
	}

	public static String getSupportCountText(ItemViewRecomAppDetailActivity activity) {
		return activity.supportCountText;
	}

	public static void reloadData(ItemViewRecomAppDetailActivity activity) {
		activity.loadData();
	}

	private void loadData() {
		// When offline, the data layout is hidden but keeps its space, the no-data view is told
		// there is no network, and no request is made.
		if (!NetworkUtils.isConnected(this)) {
			layoutData.setVisibility(View.INVISIBLE);
			noDataView.setNetworkAvailable(false);
		} else {
			// The loading view replaces the no-data view on the first load or when retrying from
			// the no-data state; other reloads keep the current view.
			if (noDataView.getVisibility() == View.VISIBLE || !loaded) {
				loadingView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}

			// The callback is registered with fetchSupport first, then loadSupport requests data
			// for the item id.
			SupportManager.getInstance().fetchSupport(
					new RecomAppDetailCallback(this));

			SupportManager.getInstance().loadSupport(String.valueOf(info.id));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, counting the header; for example, a first visible row of
		// 15 with 6 rows visible gives 20.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load more comments once the list rests on its last item.
		if (adapter != null && lastVisibleItem == adapter.getCount() + page - 1
				&& lastVisibleItem >= page) {
			// With page at 1, the test is lastVisibleItem == getCount(): with 20 comments and the
			// header, the last index is 20. lastVisibleItem >= 1 rules out a list that shows only
			// the header, and the load starts only once scrolling has stopped.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				commentLoader.loadComments();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSupportResult(String topicId, String supportCount,
			String uninstallCount) {
		// Results for other topics are ignored; when the reward section was never bound, only the
		// cached text changes.
		if (StringUtils.isEqual(infoId, topicId)) {
			this.supportCountText = supportCount;

			if (supportCountView != null) {
				supportCountView.setText(this.supportCountText);
			}

		}

	}
}
