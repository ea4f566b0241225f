/*
 * Lists the coin rewards given to one detail and lets the user add support. onCreate reads the
 * detail id and total from the extras, points dataLoader at that detail's reward-list URL, builds
 * the views, registers with SupportManager and requests the first page; onDestroy unregisters.
 * Every page request goes through loadData with the shared loadCallback, and another is made when
 * the list comes to rest at its last row. When SupportManager reports a result for this detail,
 * the total is replaced and a fresh loader starts again from page one. The static accessors give
 * the listener classes direct access to fields and to loadData.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.CoinRewardInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CoinRewardAdapter;
import unnamed.CoinRewardListener;
import unnamed.CompositeScrollListener;
import unnamed.CornfieldUrls;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.NoDataClickListener2;
import unnamed.PagedListLoader;
import unnamed.PagedLoadCallback;
import unnamed.SupportButtonClickListener;
import unnamed.SupportManager;
import unnamed.SupportResultListener;

/**
 * 支持列表界面。
 */
public class SupportDetailListActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener, SupportResultListener {

	// 服务端API接口
	private PagedListLoader<CoinRewardInfo> dataLoader = new PagedListLoader<CoinRewardInfo>();
	/**
	 * Only resetPager creates one; it starts over with the same URL while dataLoader is left as it
	 * was.
	 */
	private PagedListLoader<CoinRewardInfo> refreshLoader;

	// UI和数据
	private ListView listView;
	private CommonActivityHeaderView header;
	private CommonNoDataView noDataView;
	private View loadingView;
	/**
	 * Set as the ListView's scroll listener and given to the image loader; this activity is added
	 * to it rather than set on the list directly.
	 */
	private CompositeScrollListener scrollHandler = new CompositeScrollListener();
	private CoinRewardAdapter adapter;
	private List<CoinRewardInfo> rewardList = new ArrayList<CoinRewardInfo>();
	private ImageLoader imageLoader;

	private String detailId;

	/**
	 * Index of the last visible row, header rows included; -1 until the first onScroll.
	 */
	private int lastVisibleIndex = -1;
	private PagedLoadCallback<CoinRewardInfo> loadCallback = new CoinRewardListener(this);

	private View supportLayout;

	//顶部显示玉米币的布局
	private View topLayout;
	//顶部显示玉米币数量textView
	private TextView coinCountView;
	//顶部显示的玉米币总数
	private String rewardCount;

	/**
	 * Number of rows before the adapter's items; nothing in this class changes it from 0.
	 */
	private int headerOffset = 0;
	private boolean loading;

	// 供外部监听器访问的静态方法
	public static String getDetailId(SupportDetailListActivity activity) {
		return activity.detailId;
	}

	public static CommonActivityHeaderView getHeader(SupportDetailListActivity activity) {
		return activity.header;
	}

	public static void setDataLoader(SupportDetailListActivity activity, PagedListLoader<CoinRewardInfo> dataLoader) {
		activity.dataLoader = dataLoader;
	}

	public static void setRefreshLoader(SupportDetailListActivity activity, PagedListLoader<CoinRewardInfo> refreshLoader) {
		activity.refreshLoader = refreshLoader;
	}

	public static PagedListLoader<CoinRewardInfo> getRefreshLoader(SupportDetailListActivity activity) {
		return activity.refreshLoader;
	}

	public static CoinRewardAdapter getAdapter(SupportDetailListActivity activity) {
		return activity.adapter;
	}

	public static List<CoinRewardInfo> getRewardList(SupportDetailListActivity activity) {
		return activity.rewardList;
	}

	public static CommonNoDataView getNoDataView(SupportDetailListActivity activity) {
		return activity.noDataView;
	}

	public static View getLoadingView(SupportDetailListActivity activity) {
		return activity.loadingView;
	}

	public static View getSupportLayout(SupportDetailListActivity activity) {
		return activity.supportLayout;
	}

	public static ListView getListView(SupportDetailListActivity activity) {
		return activity.listView;
	}

	public static View getTopLayout(SupportDetailListActivity activity) {
		return activity.topLayout;
	}

	public static void setLoading(SupportDetailListActivity activity, boolean loading) {
		activity.loading = loading;
	}

	public static boolean isLoading(SupportDetailListActivity activity) {
		return activity.loading;
	}

	public static void requestLoad(SupportDetailListActivity activity) {
		activity.loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cornfield_support_detail_list);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			detailId = bundle.getString("extra_detail_id");
			rewardCount = bundle.getString("extra_reward_count");
		}

		// The URL is fixed here from detailId, so it is set before the first loadData below.
		dataLoader.setListUrl(CornfieldUrls.rewardListUrl(detailId));

		initViews();
		SupportManager.getInstance().addListener(this);
		loadData();
	}

	private void loadData() {
		// Without a network the no-data view is told so and no request is made.
		if(!NetworkUtils.isNetworkAvailable(this)){
			noDataView.setNetworkAvailable(false);
		}else {
			// A visible no-data view is swapped for the loading view before the request.
			if (noDataView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
			// When canLoadMore is false the call ends without a request.
			if (dataLoader.canLoadMore())
				dataLoader.loadPage(CoinRewardInfo.class, loadCallback);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For first row 12 with 8 rows visible this gives 19.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests the next page only when the list comes to rest with its last item in view: with
		// headerOffset 0 and 20 items, lastVisibleIndex must be 19. The second test rules out an
		// empty adapter, where the first would need -1, the initial value.
		if (adapter != null && lastVisibleIndex == adapter.getCount() + headerOffset - 1 && lastVisibleIndex >= headerOffset
				&& scrollState == SCROLL_STATE_IDLE) {
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener call in onCreate.
		SupportManager.getInstance().removeListener(this);
	}

	private void initViews() {
		header = (CommonActivityHeaderView) findViewById(R.id.header);
		header.setTitle("支持");
		findViewById(R.id.btn_support).setOnClickListener(new SupportButtonClickListener(this));

		noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
		noDataView.setOnRetryListener(new NoDataClickListener2(this));
		loadingView = findViewById(R.id.layout_loading);
		supportLayout = findViewById(R.id.layout_support);

		listView = (ListView) findViewById(R.id.listView);
		topLayout = findViewById(R.id.layout_top);
		coinCountView = (TextView) findViewById(R.id.coin_count);
		coinCountView.setText(rewardCount);

		listView.setVelocityScale(0.8f);
		imageLoader = ImageLoader.getInstance();
		imageLoader.setScrollListener(scrollHandler);
		listView.setOnScrollListener(scrollHandler);
		scrollHandler.addListener(this);
		adapter = new CoinRewardAdapter(this, imageLoader);
		listView.setAdapter(adapter);
	}

	/**
	 * 检查用户是否登录，已登录则打开支持数量选择界面
	 */
	public void checkLoginThenSupport() {
		// The chooser opens only when ensureLogin returns true.
		if (AccountManager.getHandler().ensureLogin(this)) {
			openSupportChooser();
		}
	}

	private void openSupportChooser() {
		Intent intent = new Intent(this, SupportChooseActivity.class);
		// Uses the same extra key that SupportChooseActivity reads in onCreate.
		intent.putExtra("extra_detail_id", String.valueOf(detailId));
		launchActivity(intent, false);
	}

	private void resetPager() {
		refreshLoader = new PagedListLoader<CoinRewardInfo>();
		refreshLoader.setListUrl(CornfieldUrls.rewardListUrl(detailId));
		refreshLoader.loadPage(CoinRewardInfo.class, loadCallback);
		// Scrolls back to the top so the reloaded first page is what the user sees.
		listView.setSelection(0);
	}

	@Override
	public void onSupportResult(String detailId, String totalCount, String lastUpdate) {
		// Results for other details, or any result while this screen has no id, are ignored; the
		// id match ignores case.
		if (TextUtils.isEmpty(this.detailId) || !this.detailId.equalsIgnoreCase(detailId)) {
			return;
		}
		// The shown total is replaced by the reported totalCount before the list reloads from page
		// one.
		rewardCount = totalCount;
		coinCountView.setText(rewardCount);
		resetPager();
	}
}
