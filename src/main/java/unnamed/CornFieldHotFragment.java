/*
 * Shows the hot feed: a pull-to-refresh ListView with an ad header, a loading footer and rows from
 * CornFieldHotAdapter. loadData fetches ads and the first page; later pages come from loadMore
 * through CornFieldHotLoader, which is triggered when scrolling goes idle at the list end.
 * loadNewer asks for items newer than the first non-pinned post, and handleHotResponse merges them
 * in front of the non-pinned items, then shows a fading notice. Listeners registered in onCreate
 * patch counts in hotList and are removed in onDestroy. Helper classes in the package read and
 * change hotList, adapter, pullListView, adWidget and notifyLayout directly.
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
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.hot.AddChooseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CornFieldHotFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

  public CornFieldHotFragment() {
    super("");
  }

  /**
   * Sent scroll events to both the image loader and this fragment; its listeners are cleared in
   * onDestroy.
   */
  private CompositeScrollListener scrollListener = new CompositeScrollListener();
  AdScrollWidght adWidget;
  CornFieldHotAdapter adapter;
  PullToRefreshListView pullListView;
  /**
   * Static, so it is shared by every instance. It is set in initViews and set to null in
   * onDestroy.
   */
  public static ListView listView;
  /**
   * handleHotResponse clears this list and then swaps in a new one. The adapter is given the new
   * reference at once, because the old list it held is emptied by clear().
   */
  List<CornFieldHotInfo> hotList = new ArrayList<CornFieldHotInfo>();

  Handler handler = new Handler();
  /**
   * Index of the last visible ListView row, counting header and footer rows; -1 until the first
   * onScroll.
   */
  private int lastVisibleItem = -1;
  /**
   * Added to adapter positions to get ListView row indexes, both in the end-of-list check and in
   * the refresh scroll target.
   */
  private int topOffset = 3;
  private int bottomOffset = 1 + 0;
  View cornLayout;
  View dataLayout;
  CommonNoDataView noDataView;
  View loadingLayout;
  private ViewGroup headerView;
  private View addButton;

  LoadingLayoutProxy refreshHelper;
  View notifyLayout;
  private TextView notifyText;
  private View footerView;
  /**
   * Set by loadData. Until it is true, loadMore shows the full-screen loading layout.
   */
  private boolean loaded = false;

  /**
   * Its list URL is set in onCreate before any loadPage call.
   */
  private CornFieldHotLoader pager = new CornFieldHotLoader();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cornfield_tab_hot, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pager.setListUrl(CornfieldUrls.postbarUrl());
    pager.setLoadInBackground(true);
    // Each registration here has a matching removal in onDestroy; the two lists must be kept in
    // step.
    TopicApi.addCollectCallback(collectListener);
    SupportManager.getInstance().addListener(countListener);
    CommentController.addObserver(commentListener);
  }

  private SupportResultListener countListener = new HotCountUpdateListener(this);

  private CommentObserver commentListener = new HotCommentCountListener(this);

  @Override
  public void onResume() {
    super.onResume();
    // Redraws the rows so that counts patched into hotList while the fragment was paused are
    // shown.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    // adWidget is created in initViews and can still be null if menu visibility changes before
    // then.
    if (adWidget != null) {
      // Ad auto-scroll resumes when this tab becomes visible; stopAndReleaseViews is called when the tab is
      // hidden.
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
    if (scrollListener != null)
      scrollListener.clearListeners();
    if (adWidget != null)
      adWidget.stopAndReleaseViews();
    TopicApi.removeCollectCallback(collectListener);
    SupportManager.getInstance().removeListener(countListener);
    CommentController.removeObserver(commentListener);
    // Drops the static reference so the list does not outlive this fragment.
    listView = null;
  }

  private void initViews() {

    View view = getView();
    cornLayout = view.findViewById(R.id.layout_corn);
    dataLayout = view.findViewById(R.id.layout_data);
    noDataView = (CommonNoDataView) view.findViewById(R.id.layout_no_data);
    noDataView.setOnRetryListener(new RetryClickListener(this));
    loadingLayout = view.findViewById(R.id.layout_loading);

    final ImageLoader imageLoader = ImageLoader.getInstance();
    // scrollListener passes scroll events both to the image loader and to this fragment.
    imageLoader.addScrollListener(scrollListener);

    pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
    refreshHelper = pullListView.getLoadingLayoutProxy(true, false);
    pullListView.setOnPullEventListener(new HotPullStateListener(this));
    pullListView.setOnRefreshListener(new HotPullRefreshListener(this));
    listView = pullListView.getRefreshableView();
    listView.setVelocityScale(0.8f);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // The header is a FrameLayout holding the ad layout, with its view_space child hidden.
    headerView = new FrameLayout(getActivity());
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT);
    headerView.setLayoutParams(lp);
    inflater.inflate(R.layout.ad_layout_for_recommend, headerView, true);
    adWidget = (AdScrollWidght) headerView.findViewById(R.id.ad_widget);
    headerView.findViewById(R.id.view_space).setVisibility(View.GONE);
    listView.addHeaderView(headerView);
    footerView = inflater.inflate(R.layout.common_loading_bottom, listView, false);
    // loadMore switches the footer between its loading and bottom layouts.
    listView.addFooterView(footerView, null, true);
    adapter = new CornFieldHotAdapter(getActivity(), imageLoader, hotList);
    listView.setAdapter(adapter);
    // The composite is the list's only scroll listener. Adding this fragment to it is what
    // delivers onScroll and onScrollStateChanged.
    listView.setOnScrollListener(scrollListener);
    scrollListener.addListener(this);
    notifyLayout = view.findViewById(R.id.layout_notify);
    notifyText = (TextView) view.findViewById(R.id.tv_notify);
    addButton = view.findViewById(R.id.iv_add);
    addButton.setOnClickListener(this);
  }

  private PagedLoadCallback<CornFieldHotInfo> hotListCallback = new HotDataCallback(this);

  static void applyRefreshResponse(CornFieldHotFragment fragment, JSONObject response) {
    fragment.handleHotResponse(response);
  }

  /**
   * Parses "Data.list" as a JSON string into CornFieldHotInfo objects with Gson. A null response
   * or an empty list string returns with no notice, while a parsed empty list shows the no-data
   * notice. Any exception is printed and the list is left as it was.
   */
  private void handleHotResponse(JSONObject response) {
    if (response == null)
      return;
    try {
      JSONObject data_object = response.getJSONObject("Data");
      if (data_object == null)
        return;
      String jsonList = data_object.getString("list");
      if (StringUtils.isEmpty(jsonList)) {
        return;
      }
      Gson gson = new Gson();
      List<CornFieldHotInfo> list = gson.fromJson(jsonList, new HotInfoListType(this).getType());
      if (list == null || list.size() <= 0) {
        showRefreshNotify(0);
        return;
      }
      showRefreshNotify(list.size());
      // newly fetched items go in front of the first item that is not pinned on top
      int firstNormal = -1;
      boolean insert = false;
      List<CornFieldHotInfo> newList = new ArrayList<CornFieldHotInfo>();
      // If hotList is empty or every item is pinned, no insertion point is found and the fetched
      // items are added after the existing ones.
      for (int i = 0; i < hotList.size(); i++) {
        CornFieldHotInfo info = hotList.get(i);
        if (!info.isTop && !insert) {
          for (CornFieldHotInfo item : list) {
            newList.add(item);
          }
          insert = true;
          firstNormal = i;
        }
        newList.add(info);
      }
      if (!insert) {
        newList.addAll(list);
      }
      hotList.clear();
      hotList = newList;
      adapter.updateData(hotList);
      // The list scrolls only when pinned items come first. With firstNormal 2 and topOffset 3,
      // row 4 is selected 100 ms later; if firstNormal is 0 nothing is selected.
      if (firstNormal > 0) {
        int pos = firstNormal - 1 + topOffset;
        handler.postDelayed(new SelectPositionTask(this, pos), 100);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The notice appears at once, and HideNotifyRunnable2 starts its fade 1500 ms later. The hot
   * format string receives the count.
   */
  private void showRefreshNotify(int count) {
    notifyLayout.setVisibility(View.VISIBLE);
    if (count > 0) {
      notifyText.setText(String.format(getString(R.string.cornfield_hot_refresh_notify), count));
    } else {
      notifyText.setText(getString(R.string.cornfield_refresh_notify_nodata));
    }
    handler.postDelayed(new HideNotifyRunnable2(this), 1500);
  }

  static void fadeOutView(CornFieldHotFragment fragment, View view) {
    fragment.fadeOut(view);
  }

  /**
   * A 220 ms linear fade from opaque to clear. FadeOutAnimationListener receives the animation's
   * events for the view.
   */
  private void fadeOut(View view) {
    AlphaAnimation alpha = new AlphaAnimation(1, 0);
    alpha.setDuration(220);
    alpha.setInterpolator(new LinearInterpolator());
    alpha.setAnimationListener(new FadeOutAnimationListener(this, view));
    view.startAnimation(alpha);
  }

  /**
   * newTime is the postTime of the first non-pinned item, or 0 when the list is empty or every
   * item is pinned. An empty URL or no network returns without sending a request.
   */
  final void loadNewer() {
    long newTime = 0;
    for (CornFieldHotInfo info : hotList) {
      if (!info.isTop) {
        newTime = info.postTime;
        break;
      }
    }
    String url = CornfieldUrls.postbarRefreshUrl(newTime);
    if (StringUtils.isEmpty(url))
      return;
    if (!NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
      return;
    }
    JsonRequest request = new JsonRequest(url, null, new HotRefreshSuccessCallback(this), new HotRefreshErrorCallback(this));
    RequestQueue.getInstance().add(request);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Example: with 10 items, a load starts only when the last visible row index is 10 + 4 - 1 =
    // 13, the list has items and scrolling has stopped.
    if (lastVisibleItem == adapter.getCount() + (topOffset + bottomOffset) - 1
            && adapter.getCount() > 0 && scrollState == SCROLL_STATE_IDLE) {
      loadMore();
    }

  }

  final void loadMore() {
    // With no network and items already shown, only a toast appears. With an empty list the load
    // still goes ahead, so the loader's error path can run.
    if (!NetworkUtils.isNetworkAvailable(getActivity()) && hotList.size() > 0) {
      AppUtil.showToast(R.string.common_network_error);
      return;
    }
    View loading = footerView.findViewById(R.id.layout_loading);
    View reload = footerView.findViewById(R.id.layout_bottom);
    // When no more pages remain, the footer shows its bottom layout instead of the spinner, and
    // the list moves to the last row.
    if (!pager.canLoadMore()) {
      loading.setVisibility(View.GONE);
      reload.setVisibility(View.VISIBLE);
      listView.setSelection(listView.getCount() - 1);
      return;
    }
    // The footer spinner shows only when items exist; the first load relies on the full-screen
    // loadingLayout instead.
    if (hotList.size() > 0) {
      loading.setVisibility(View.VISIBLE);
      reload.setVisibility(View.GONE);
      listView.setSelection(listView.getCount() - 1);
      try {
        // If the loading_dot background is not an AnimationDrawable, the failed cast is caught and
        // printed, and the load still continues.
        AnimationDrawable ad = (AnimationDrawable) ((ImageView) loading
                .findViewById(R.id.loading_dot)).getBackground();
        ad.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The full-screen loading layout replaces the no-data view on a retry, and it also shows
    // before loadData has run.
    if (noDataView.getVisibility() == View.VISIBLE || !isLoaded()) {
      loadingLayout.setVisibility(View.VISIBLE);
      noDataView.setVisibility(View.GONE);
    }
    pager.loadPage(CornFieldHotInfo.class, hotListCallback);
  }

  @Override
  public void onClick(View view) {
    Activity activity = getActivity();
    if (view == addButton) {
      activity.startActivity(new Intent(activity, AddChooseActivity.class));
      activity.overridePendingTransition(R.anim.hold, R.anim.hold);
    }
  }

  @Override
  public void loadData() {
    loadAds();
    loadMore();
    loaded = true;
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  final void loadAds() {
    // HotAdLoadCallback passes the fetched promotions to adWidget.
    PromotionManager.getInstance().fetchPromotions("54", new HotAdLoadCallback(this));
  }

  /**
   * Registered with TopicApi in onCreate and removed in onDestroy.
   */
  private CollectResultCallback collectListener = new HotCollectListener(this);
}
