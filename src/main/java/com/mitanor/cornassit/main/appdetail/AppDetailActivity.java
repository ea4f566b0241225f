/*
 * Shows one app's detail page: it reads the package name and referrer from the launching intent,
 * requests the detail JSON, and fills a shared header, a download button and a two-tab pager from
 * the parsed result. Until a response arrives, a loading view and a foreground view cover the
 * content, and network or parse failures switch to the no-data view, whose retry re-runs the
 * request. The scroll view and the pager are sized once after the first layout, and each page
 * change picks the child that receives scroll offsets and swaps the top area's layout. The static
 * methods expose private fields and actions to code outside the instance.
 */
package com.mitanor.cornassit.main.appdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;
import com.mitanor.cornassit.main.appdetail.view.CustomScrollView;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.user.ShareActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.AppDetailContentFragment;
import unnamed.BaseFragment;
import unnamed.CollectCallback;
import unnamed.DetailCollectClickListener;
import unnamed.CollectResultCallback;
import unnamed.CommentFragment;
import unnamed.AppInfoTypeToken;
import unnamed.DetailErrorListener;
import unnamed.DetailResponseListener;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.EventManager;
import unnamed.ForegroundClickListener;
import unnamed.ImageLoader;
import unnamed.InitTabRunnable;
import unnamed.JsonRequest;
import unnamed.MissionType;
import unnamed.NetworkUtils;
import unnamed.RequestQueue;
import unnamed.RetryListener;
import unnamed.ScrollListener;
import unnamed.DetailShareClickListener;
import unnamed.StringUtils;
import unnamed.TabPagerAdapter;
import unnamed.TopicApi;
import unnamed.UrlBuilder;

/**
 * 软件基础信息显示类
 */
public class AppDetailActivity extends BaseFragmentActivity implements OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

	private CommonActivityHeaderView headerView;
	private CustomScrollView scrollView;

	private CommonViewPager viewPager;
	/**
	 * Holds the tab fragments in tab order, with titles holding the matching labels; both arrays
	 * have two slots and are filled only through addTab.
	 */
	private BaseFragment[] fragments = new BaseFragment[2];
	private String[] titles = new String[2];
	private TabPagerAdapter pagerAdapter;

	private AppDetailContentFragment contentFragment;
	private CommentFragment commentFragment;

	private AppBaseInfo appInfo;
	private LayoutInflater inflater;
	private CommonNoDataView noDataView;

	private ViewGroup topContainer;
	private View topView;
	private DownloadButton downloadButton;
	private View loadingView;
	private View foregroundView;

	private String packageName;
	private String location;
	private String locationObject;
	/**
	 * True while the content-tab top layout is in topContainer; it stops inflateContentTop from
	 * inflating it again and is cleared when the other top layout replaces it.
	 */
	private boolean topInflated = false;
	/**
	 * Whether the app is currently collected; it picks the header icon and the action code sent by
	 * toggleCollect, and is changed only by parseAppInfo and setCollected.
	 */
	private boolean collected = false;

	private CollectResultCallback callback = new CollectCallback(this);

	public static CommonActivityHeaderView getHeaderView(AppDetailActivity activity) {
		return activity.headerView;
	}

	public static AppDetailContentFragment getContentFragment(AppDetailActivity activity) {
		return activity.contentFragment;
	}

	public static AppBaseInfo getAppInfo(AppDetailActivity activity) {
		return activity.appInfo;
	}

	public static View getLoadingView(AppDetailActivity activity) {
		return activity.loadingView;
	}

	public static String getPackageName(AppDetailActivity activity) {
		return activity.packageName;
	}

	public static void setCollected(AppDetailActivity activity, boolean collected) {
		activity.collected = collected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the bundle before super.onCreate means nothing saved is restored, so initViews
		// always builds new fragments.
		if (null != savedInstanceState) {
			savedInstanceState.clear();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);

		// 数据初始化
		boolean fromWebviewPage = false;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// 页面跳转传递的数据对象
			AppBaseInfo tmpInfo = (AppBaseInfo) data.getSerializable("extra_app_info");
			if (null != tmpInfo) {
				// packageName is set here, before initViews, because initViews hands it to the
				// comment tab; without the extra it stays null and no request is made.
				packageName = tmpInfo.getPackageName();
			}
			location = data.getString("extra_location");
			locationObject = data.getString("extra_location_object");
			fromWebviewPage = StringUtils.isEqual(location, "30");
		}
		
		// 导航数据加载
		initViews();

		//开始请求应用详情数据
		if (!StringUtils.isEmpty(packageName)) {
			// With no package name, the detail request is never sent.
			requestDetail();
		}

		//统计信息
		if (!fromWebviewPage){
            EventManager.getInstance().trigger(MissionType.FIND_APP);
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);

		//页面初始化：头部信息
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.app_detail_title);

		//错误页面
		noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
		// The retry listener gets this activity so that it can start the detail request again.
		noDataView.setOnRetryListener(new RetryListener(this));
		
		//计算 头部与对应Fragment的布局差距
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		scrollView = (CustomScrollView) findViewById(R.id.custom_scroll_view);
		//topContainer和topView顶部区域数据初始化 待软件详情信息请求回来覆盖
		topContainer = (ViewGroup) scrollView.findViewById(R.id.layout_top_right_area);
		topView = scrollView.findViewById(R.id.layout_top_area);

		//内容Tab item初始化：软件详情
		contentFragment = new AppDetailContentFragment();
		// Tab index 0 is the detail content; getScrollChild(0) and the 0/1 check in onPageSelected
		// depend on this order.
		addTab(0, R.string.app_detail_tab_content, contentFragment);

		//评论Tab item初始化
		commentFragment = new CommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key_pkg_name", packageName);
		commentFragment.setArguments(bundle);
		addTab(1, R.string.app_detail_tab_comment, commentFragment);

		viewPager = (CommonViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, titles, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addPageChangeListener(this);
		// A limit of 3 is above the page count, so neither tab's fragment is destroyed when the
		// user switches pages.
		viewPager.setOffscreenPageLimit(3);
        viewPager.setIndicatorOffset(0);
        viewPager.setIndicatorColor(-1);

		loadingView = findViewById(R.id.layout_loading);
		foregroundView = findViewById(R.id.view_fg);
		//页面点击处理
		foregroundView.setOnClickListener(new ForegroundClickListener(this));

		//DownloadManager  下载按钮初始化: 资源初使化只需要显示文字，不需要显示图片
		downloadButton = (DownloadButton)findViewById(R.id.download_widget);
		downloadButton.setShowSize(false);
		downloadButton.setShowIcon(false);
		downloadButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_big_button_text));
		downloadButton.setCompactMode(true);
		// The download button receives the same referrer values that were read from the intent in
		// onCreate.
		downloadButton.setReferrer(location, locationObject);

		//topContainer和topView顶部区域初始化
		inflateContentTop();
	}

	@Override
	public void onGlobalLayout() {
		View mainLayout = findViewById(R.id.layout_main);
		int mainHeight = mainLayout.getHeight();
		// Makes the pager exactly fill the space under the header, e.g. a 1000 px main layout with
		// a 100 px header gives a 900 px pager.
		viewPager.getLayoutParams().height = mainHeight - headerView.getHeight();
		// The scroll view may move by the top area's height plus one pixel, enough to scroll the
		// top area fully out of view.
		scrollView.setMaxScrollOffset(topView.getHeight() + 1);
		scrollView.setChildScroller(getScrollChild(0));
		// The listener removes itself, so this measurement runs only once; later layout changes do
		// not resize the pager.
		headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	/**
	 * 返回包含滑动事件监听者
	 */
	private ScrollListener getScrollChild(int index) {
		//定位到某个Fragment
		Fragment f = pagerAdapter.getItem(index);
		View v = f.getView();
		if (v != null) {
			View child = v.findViewById(R.id.custom_child_view);
			if (child != null && child instanceof ScrollListener) {
				ScrollListener scrollChild = (ScrollListener) child;
				// The child receives the current maximum offset at once, so it starts in step with
				// the scroll view before any scroll event.
				scrollChild.onScroll(scrollView, scrollView.getMaxScrollOffset());
				return scrollChild;
			}
		}
		// The result is null when the fragment has no view yet or lacks a ScrollListener child,
		// and the scroll view then has no child scroller.
		return null;
	}

	private void addTab(int index, int id, BaseFragment fragment) {
		// Indexes of 2 or more and null fragments are ignored, because the arrays have only two
		// slots.
		if (index < 2 && fragment != null) {
			this.titles[index] = getString(id);
			this.fragments[index] = fragment;
		}
	}

	public static void loadAppInfo (AppDetailActivity activity, JSONObject data) {
		activity.parseAppInfo(data);
	}
	
	private void parseAppInfo(JSONObject data) {
		if (data != null) {
			try {
				// A missing "Data" key throws and is caught below, so the error view is shown
				// and appInfo keeps its old value.
				String dataStr = data.getString("Data");
				// The "Data" value is itself a JSON string, which Gson parses into an AppBaseInfo.
				if (dataStr != null) {
					AppBaseInfo tmpInfo = new Gson().fromJson(
							dataStr,
							new AppInfoTypeToken(this).getType());
					// If Gson returns null, the loading view stays visible and nothing else
					// changes.
					if (tmpInfo != null) {
						appInfo = tmpInfo;
						// Looks up any existing download task for this app so the button can show
						// its current state, not just an install action.
						DownloadTask task = DownloadTaskManager.getInstance().getTask(appInfo.getDownloadIden());
						downloadButton.updateState(appInfo, task);
                        loadingView.setVisibility(View.GONE);
                        foregroundView.setVisibility(View.GONE);
						fillTopContent();
						headerView.setRightIcon(R.drawable.common_header_share);
						headerView.setRightIconClickListener(new DetailShareClickListener(this));
						collected = appInfo.isCollected();
						headerView.setCollectIcon(collected ? R.drawable.common_header_collect_selected :
								R.drawable.common_header_collect_normal);
						headerView.setCollectClickListener(new DetailCollectClickListener(this));

						//处理Tab布局 的top area显示
                    	new Handler().post(new InitTabRunnable(this));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadingView.setVisibility(View.GONE);
				// A parse failure uses the same no-data view as an offline page, but flagged as
				// network available.
				noDataView.setNetworkAvailable(true);
			}
		}
	}
	
	public static void toggleCollect(AppDetailActivity activity) {
		activity.toggleCollect();
	}

	private void toggleCollect() {
		// Nothing happens before the details have loaded.
		if (appInfo != null) {
			AnalyticsManager.getInstance().recordClick(
					"Collect",
					appInfo.getPackageName()
			);
			// The second action code depends on the current collected state; the result goes to
			// callback, and this method does not change collected.
			TopicApi.collect(this,
					2,
					collected ? 2 : 1,
					appInfo.getPackageName(),
					callback);
		}
	}

	public static void requestDetail(AppDetailActivity activity) {
		activity.requestDetail();
	}
	
	private void requestDetail() {
		// Offline, the no-data view is updated and no request is queued, so the loading view keeps
		// whatever state it had.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			noDataView.setNetworkAvailable(false);
		} else {
			//隐藏没有网络提示
			noDataView.setVisibility(View.GONE);
			//显示loading页面
			loadingView.setVisibility(View.VISIBLE);
			
			//开始应用详情页请求
			String url = UrlBuilder.getDetailUrl(packageName);
			// The response is handled by DetailResponseListener and failures by
			// DetailErrorListener, both bound to this activity.
			JsonRequest request = new JsonRequest(url, null, new DetailResponseListener(this), new DetailErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// do nothing
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// do nothing
	}

	@Override
	public void onPageSelected(int selectIndex) {
		// Scroll offsets go to the scrollable child of the selected page, or to none if that page
		// has no view yet.
		scrollView.setChildScroller(getScrollChild(selectIndex));
		// Index 0 and index 1 use the content top area; any other index switches to the other top
		// layout.
		if (selectIndex != 0 && selectIndex != 1) {
            showCornfieldTop();
        } else {
            inflateContentTop();
        }
	}

	private void inflateContentTop() {
		// Switching between tab 0 and tab 1 therefore does not inflate the same layout again.
		if (!topInflated) {
			topInflated = true;

			//清除选项顶部标签
			topContainer.removeAllViews();
			//添加详情top布局 并初始化填充字段
			inflater.inflate(R.layout.appdetail_tab_content_top, topContainer);

			fillTopContent();
		}
	}

	//填充详情顶部字段信息
	private void fillTopContent() {
		if (appInfo != null) {
			// The fields are looked up in topView, which contains topContainer, so they come from
			// whichever top layout is inflated at that moment.
			TextView appName = (TextView) topView.findViewById(R.id.tv_name);
			String name = appInfo.getName();
			appName.setText(name == null ? "" : name);

			TextView appVersion = (TextView) topView.findViewById(R.id.tv_version);
			String version = appInfo.getVersionName();
			// The version label is always shown, and a null version leaves only the label.
			appVersion.setText(getString(R.string.app_detail_version) + (version == null ? "" : version));

			TextView appSize = (TextView) topView.findViewById(R.id.tv_size);
			String size = appInfo.getFileSize();
			appSize.setText(size == null ? "" : size);

			TextView appDownloadCount = (TextView) topView.findViewById(R.id.tv_count);
			String count = appInfo.getDownloadCount();
			appDownloadCount.setText(count == null ? "" : count);

			TextView appDate = (TextView) topView.findViewById(R.id.tv_update_date);
			String date = appInfo.getUpdateDate();
			// A null date gives an empty text and the suffix is added only to a real date, e.g.
			// the suffix follows the date only when one is present.
			appDate.setText(date == null ? "" : date + getString(R.string.app_detail_update_date));

			ImageView appIcon = (ImageView) topView.findViewById(R.id.iv_icon);
			String iconUrl =appInfo.getIconUrl();
			ImageLoader loader = ImageLoader.getInstance();
			loader.display(iconUrl, appIcon, loader.getDefaultOptions(), null);
		}
	}

	//填充肉粽区域顶部字段信息
	private void showCornfieldTop() {
		// The layout is replaced only when the content top is present, so a second call does not
		// inflate it again.
		if(topInflated) {
			//清除选项顶部标签
			topContainer.removeAllViews();
			//添加肉粽top布局 并初始化填充字段
			inflater.inflate(R.layout.appdetail_tab_cornfield_top, topContainer);
		}
		// Clearing the flag makes the next inflateContentTop call restore the content top layout.
		topInflated = false;
		
		if (appInfo != null) {
			TextView appName = (TextView) topView.findViewById(R.id.tv_name);
			String name = appInfo.getName();
			appName.setText(name == null ? "" : name);
			
			TextView appTopicCount = (TextView) topView.findViewById(R.id.tv_topic_count);
			int count = 22;
			appTopicCount.setText(String.valueOf(count));
			
			TextView appConcernCount = (TextView) topView.findViewById(R.id.tv_concern_count);
			int icount = 399;
			appConcernCount.setText(String.valueOf(icount));
		}
	}

	public static void shareApp(AppDetailActivity activity) {
		activity.shareApp();
	}

	private void shareApp() {
		if (appInfo != null){
			AnalyticsManager.getInstance().recordClick(
					"share",
					appInfo.getPackageName()
			);
			Intent intent = new Intent(this, ShareActivity.class);
			Bundle bundle = new Bundle();
			// The app info is passed under the same extra key that onCreate reads, so the share
			// screen receives the loaded details.
			bundle.putSerializable("extra_app_info", appInfo);
			intent.putExtras(bundle);
			
			launchActivity(intent, false);
		}
	}
}
