/*
 * Shows a paged list of apps with an optional promotion header and a loading footer. loadData sets
 * the list URL, loads the ad header and then requests the first page. AppListDataListener appends
 * each page to appList, which the adapter shares by reference. Further pages load when scrolling
 * stops with the footer visible, and the retry button repeats the ad and page loads. Views are
 * built in onActivityCreated, so loadData must run after it.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.ad.AdScrollWidght;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.data.AdInfo;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment implements AppListCallback, AbsListView.OnScrollListener {

	private boolean loaded = false;

	private View footerView;

	String url;

	/**
	 * Shared with the adapter and appended to by AppListDataListener; the list object is never
	 * replaced, so the adapter always sees new pages.
	 */
	List<AppBaseInfo> appList = new ArrayList<AppBaseInfo>();
	private ListView listView;
	private ImageLoader imageLoader;
	private CompositeScrollListener scrollListener = new CompositeScrollListener();
	/**
	 * Index of the last visible row, counting the header and footer, updated on every scroll
	 * callback.
	 */
	private int lastVisibleItem = -1;
	/**
	 * Passed to the adapter as its header count and returned by getHeaderCount; in the scroll
	 * check it counts the one ad header row, and pageSize counts the one footer row.
	 */
	private int pageIndex = 1;
	private int pageSize = 1;
	AppListAdapter adapter;
	private boolean isRank = false;

	protected View loadingLayout;

	protected View dataLayout;
	protected CommonNoDataView noDataView;


	private String moduleId;
	private String location;
    	private String adUrl;
	/**
	 * Defaults to true; false makes loadAd hide the ad widget.
	 */
	private boolean needAd=true;

	public AppListFragment() {
		super("extra_url");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			url = arg.getString("extra_url");
			isRank = arg.getBoolean("extra_is_rank", false);
			moduleId = arg.getString("extra_module_id");
			// 记录传过来的location
		        location=arg.getString("extra_location");
		        adUrl = arg.getString("extra_ad_url");
		      needAd=arg.getBoolean("extra_need_ad", true);
		}

		// Registered here and removed in onDestroy, so package changes reach onPackageChanged
		// between the two.
		AppStateChangedDispatch.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		AppStateChangedDispatch.getInstance().removeListener(this);

		if (scrollListener != null) {
			scrollListener.clearListeners();
		}

		if (adWidget != null) {
			adWidget.stopAndReleaseViews();
		}
	}

	@Override
	public void setMenuVisibility(final boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		// adWidget stays null until loadAd runs, so visibility changes before the first load do
		// nothing.
		if (adWidget != null) {
			if (menuVisible) {
				adWidget.initView();
			} else {
				adWidget.stopAndReleaseViews();
			}
		}
	}

	protected int getAdLayoutId() {
		return R.layout.ad_layout_for_recommend;
	}

	protected void reload() {
		loadAd();
	}

	protected boolean isSelectable() {
		return false;
	}

	private boolean wrapContent = false;

	/**
	 * The list is only as high as its rows (the search pages show it so) instead of filling its
	 * container.
	 */
	public void setWrapContent() {
		wrapContent = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.app_list, container, false);
		// Without layout params, which come from the container passed to inflate, the height
		// cannot be changed here.
		if (wrapContent && mainView.getLayoutParams() != null) {
			mainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();

		dataLayout = view.findViewById(R.id.layout_data);
		noDataView = (CommonNoDataView) view.findViewById(R.id.layout_no_data);
		noDataView.setOnRetryListener(new AppListRefreshClickListener(this));
		loadingLayout = view.findViewById(R.id.layout_loading);

		listView = (ListView) view.findViewById(R.id.listview);
		listView.setVelocityScale(0.8f);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The ad header and loading footer are added before setAdapter, so the apps sit between
		// exactly one header row and one footer row.
		adHeader = inflater.inflate(getAdLayoutId(), listView, false);
		listView.addHeaderView(adHeader);
		footerView = inflater.inflate(R.layout.common_loading_bottom, listView, false);
		listView.addFooterView(footerView);
		imageLoader = ImageLoader.getInstance();
		imageLoader.registerScrollListener(scrollListener);
		// pageIndex (1) is passed as the header count, which matches the single ad header added
		// above.
		adapter = new AppListAdapter(getActivity(), imageLoader, appList, isRank, pageIndex, moduleId, location);
		adapter.setSelectable(isSelectable());

		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);

		// A listener takes over from the adapter's detail launch only if setOnItemClickListener
		// was called before this point.
		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		} else {
			listView.setOnItemClickListener(adapter);
		}
		scrollListener.addListener(this);

	}

	public int getHeaderCount() {
		return pageIndex;
	}

	public AppBaseInfo getApp(int i) {
		if (i >= 0 && i < appList.size()) {
			return appList.get(i);
		}
		return null;
	}

	private AdapterView.OnItemClickListener itemClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.itemClickListener = l;
	}

	private PagedListLoader<AppBaseInfo> loader = new PagedListLoader<AppBaseInfo>();

	@Override
	public void loadData() {
		loader.setListUrl(url);
		reload();
		loadNextPage();
		// Set after loadNextPage, so the first call still sees isLoaded() false and shows the
		// full-screen loading layout.
		loaded = true;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	private AdScrollWidght adWidget;

	protected View adHeader;

	private void loadAd() {
		adWidget = (AdScrollWidght) adHeader.findViewById(R.id.ad_widget);
		// Hiding takes priority: locations "-1" and "-2", or needAd false, never request ads.
		// Otherwise an ad URL is used before a module id, and with neither the widget is hidden.
		if(StringUtils.isEqual(location, "-1")||StringUtils.isEqual(location, "-2")
	                 ||needAd!=true ){
		       adWidget.setVisibility(View.GONE);
		 }
		else if (!StringUtils.isEmpty(adUrl)) {
			PromotionManager.getInstance().loadPromotions(adUrl, new AdUrlCallback(this));
		} else if (!StringUtils.isEmpty(moduleId)) {
			PromotionManager.getInstance().fetchPromotions(moduleId, new AdModuleCallback(this));
		}

		else {
			adWidget.setVisibility(View.GONE);
		}
	}

	void showAds(String subject, List<AdInfo> adInfos) {
		// The promotion reply can arrive after the fragment is detached; views are not touched
		// then.
		if (getActivity() == null) {
			return;
		}

		if (adInfos == null || adInfos.size() <= 0) {
			adWidget.setVisibility(View.GONE);
		} else {

			// The subject row is only made visible here; an empty subject leaves it as the layout
			// defines it.
			if (!StringUtils.isEmpty(subject)) {
				View view = adHeader.findViewById(R.id.layout_subject);
				view.setVisibility(View.VISIBLE);
				TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
				tvDesc.setText(subject == null ? "" : subject);
			}

			adWidget.setAdInfos(adInfos);
			adWidget.startAutoScroll();
		}
	}

	int rankNum = 0;

	final void loadNextPage() {

		View footerLoadingView = footerView.findViewById(R.id.layout_loading);
		View footerBottomView = footerView.findViewById(R.id.layout_bottom);
		// When no more pages exist, the footer shows its end view and the list moves to the last
		// row.
		if (!loader.canLoadMore()) {
			footerLoadingView.setVisibility(View.GONE);
			footerBottomView.setVisibility(View.VISIBLE);
			listView.setSelection(listView.getCount() - 1);
			return;
		}

		// The footer spinner is shown only for later pages; the first page uses the full-screen
		// loading layout instead.
		if (appList.size() > 0) {
			footerLoadingView.setVisibility(View.VISIBLE);
			footerBottomView.setVisibility(View.GONE);
			listView.setSelection(listView.getCount() - 1);
			try {
				ImageView imgLoaddot = (ImageView) footerLoadingView.findViewById(R.id.loading_dot);
				AnimationDrawable anim = (AnimationDrawable) imgLoaddot.getBackground();
				anim.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Offline, no request is sent and the no-data view shows the network state.
		if (!NetworkUtils.isConnected(getActivity())) {
			dataLayout.setVisibility(View.INVISIBLE);
			noDataView.setNetworkAvailable(false);
			return;
		}

		// The full-screen loader shows on the first load, while loaded is still false, and on a
		// retry from the no-data view.
		if (noDataView.getVisibility() == View.VISIBLE || !isLoaded()) {

			loadingLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}

		loader.loadPage(AppBaseInfo.class, dataListener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page once scrolling stops on the footer. Rows are the header, the apps
		// and the footer, so with 10 apps the footer is row 1 + 10 + 1 - 1 = 11. The second test
		// needs a last visible row of at least 2, which an empty list, whose footer is row 1,
		// never reaches.
		if (lastVisibleItem == adapter.getCount() + pageIndex + pageSize - 1 && lastVisibleItem >= pageIndex + pageSize
				&& scrollState == SCROLL_STATE_IDLE) {
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onPackageChanged(int actionCode, String pName) {
		// Only the first app with a matching package name has its install state cleared, followed
		// by one refresh.
		if (!StringUtils.isEmpty(pName)) {
			for (AppBaseInfo info : appList) {
				if (StringUtils.isEqual(info.getPackageName(), pName)) {
					info.setInstallState(null);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Declared after the loader but used only when loadNextPage runs, which is after construction.
	 */
	private PagedLoadCallback<AppBaseInfo> dataListener = new AppListDataListener(this);
}
