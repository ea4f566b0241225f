/*
 * Shows one module's apps and folders in a header grid, with a scrolling promotion strip as the
 * grid header. After loadData resolves the list URL, a delayed task loads ads and the first page.
 * AppGridDataListener appends each page to appItems, which the adapter shares, and scrolling to
 * the last item while the grid is idle requests the next page. Package change events reset the
 * matching app's install state, and a bottom notice appears briefly when no more pages exist.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.HeaderGridView;
import com.mitanor.cornassit.main.ad.AdScrollWidght;
import com.mitanor.cornassit.main.app.data.AppInfoWrap;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import java.util.ArrayList;
import java.util.List;

public class AppGridFragment extends BaseFragment implements AppListCallback, AbsListView.OnScrollListener {
    private String url;

    /**
     * Read from the "extra_module_id" argument; used for the list URL, ads, item views and
     * analytics.
     */
    String moduleId;

    private HeaderGridView gridView;
    AppGridAdapter2 adapter;

    /**
     * Set true by DelayedLoadRunnable after the first load is started; loadItems shows the loading
     * view while it is still false.
     */
    boolean loaded = false;

    View dataLayout;
    CommonNoDataView noDataView;
    View loadingView;

    LinearLayout headerAdContainer;
    AdScrollWidght adScrollWidget;

    /**
     * Entries on screen, shared by reference with the adapter; change it only together with
     * notifyDataSetChanged.
     */
    List<AppInfoWrap> appItems = new ArrayList<AppInfoWrap>();

    /**
     * Adapter position of the last visible cell, updated on every scroll; -1 until the first
     * scroll callback.
     */
    private int lastVisibleItem = -1;
    private int loadThreshold = 3;

    private CompositeScrollListener scrollListener = new CompositeScrollListener();

    AppListParser appListParser = new AppListParser();

    /**
     * Entries held back by AppGridDataListener so only full rows show; flushed on a short or empty
     * page.
     */
    List<AppInfoWrap> pendingItems = new ArrayList<AppInfoWrap>();
    View notifyBottomLayout;
    private TextView notifyBottomText;
    /**
     * True while the bottom notice is on screen; blocks showNotifyBottom from posting again until
     * HideNotifyRunnable clears it.
     */
    boolean notifying = false;

    private Handler handler = new Handler();

    private PagedLoadCallback<AppInfoWrap> dataListener = new AppGridDataListener(this);

    public AppGridFragment() {
        super("extra_module_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            moduleId = args.getString("extra_module_id");
            url = args.getString("extra_url");
        }

        AppStateChangedDispatch.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppStateChangedDispatch.getInstance().removeListener(this);
        if (scrollListener != null) {
            scrollListener.clearListeners();
        }
        if (adScrollWidget != null) {
            adScrollWidget.stopAndReleaseViews();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (adScrollWidget != null) {
            // Runs the ad strip only while the fragment is the visible page. Hidden pages stop it
            // and release its views, and showing the page again calls initView.
            if (menuVisible) {
                adScrollWidget.initView();
            } else {
                adScrollWidget.stopAndReleaseViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View root = getView();

        dataLayout = root.findViewById(R.id.layout_data);

        noDataView = (CommonNoDataView) root.findViewById(R.id.layout_no_data);
        noDataView.setOnRetryListener(new RefreshClickListener2(this));

        loadingView = root.findViewById(R.id.layout_loading);

        gridView = (HeaderGridView) root.findViewById(R.id.gridview);
        gridView.setVelocityScale(0.8f);

        // Inflated against the grid for its layout params but not attached; addHeaderView then
        // makes it the grid's header row.
        headerAdContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_layout_for_recommend, gridView, false);
        adScrollWidget = (AdScrollWidght) headerAdContainer.findViewById(R.id.ad_widget);
        headerAdContainer.findViewById(R.id.view_space).setVisibility(View.GONE);
        gridView.addHeaderView(headerAdContainer);

        ImageLoader il = ImageLoader.getInstance();
        il.addScrollListener(scrollListener);

        adapter = new AppGridAdapter2(getActivity(), il, appItems, moduleId);
        gridView.setAdapter(adapter);
        // One composite listener is set on the grid; this fragment is added to it below, so it
        // receives onScroll and onScrollStateChanged.
        gridView.setOnScrollListener(scrollListener);

        scrollListener.addListener(this);

        notifyBottomLayout = root.findViewById(R.id.layout_notify_bottom);
        notifyBottomText = (TextView) root.findViewById(R.id.tv_notify_bottom);
    }

    @Override
    public void loadData() {

        // An explicit "extra_url" argument wins; otherwise the URL is built from the module id.
        // With neither, the parser gets a null URL.
        if (url == null && moduleId != null) {
            url = UrlBuilder.getAppListPath(moduleId);
        }
        appListParser.setListUrl(url);

        Handler h = new Handler();
        h.postDelayed(new DelayedLoadRunnable(this), 300);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    final void loadAds() {
        if (StringUtils.isEmpty(moduleId)) {
            adScrollWidget.setVisibility(View.GONE);
        } else {
            PromotionManager.getInstance().fetchPromotions(moduleId, new AdLoadCallback(this));
        }
    }

    final void loadItems() {
        // Offline: hide the data and switch the no-data view to its no-network state, without
        // requesting anything.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            dataLayout.setVisibility(View.INVISIBLE);
            noDataView.setNetworkAvailable(false);
            return;
        }
        // The loading view covers only the first load and a retry from the no-data view; later
        // pages load without it.
        if (noDataView.getVisibility() == View.VISIBLE || !isLoaded()) {
            loadingView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        appListParser.loadPage(AppInfoWrap.class, dataListener);
    }

    //AbsListView.OnScrollListener
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    //AbsListView.OnScrollListener
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // the header row takes loadThreshold positions; load the next page once the last item is reached
        if (lastVisibleItem == adapter.getCount() + loadThreshold - 1
                && lastVisibleItem >= loadThreshold) {
            // Example: 30 entries give a trigger position of 30 + 3 - 1 = 32; the page is
            // requested only once scrolling has stopped there.
            if (scrollState == SCROLL_STATE_IDLE) {
                loadItems();
            }
        }
    }

    //AppListCallback
    @Override
    public void onPackageChanged(int event, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        for (AppInfoWrap wrap : appItems) {
            if (wrap.appInfo != null) {
                String pn = wrap.appInfo.getPackageName();
                if (!StringUtils.isEmpty(pn) && pn.equals(packageName)) {
                    // Clearing the state makes AppItemView.bind probe the installed package again;
                    // only the first matching app is reset.
                    wrap.appInfo.setInstallState(null);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    final void showNotifyBottom() {
        if (notifying) {
            return;
        }
        notifying = true;
        notifyBottomLayout.setVisibility(View.VISIBLE);
        notifyBottomText.setText(getString(R.string.cornfield_refresh_notify_bottom));

        handler.postDelayed(new HideNotifyRunnable(this), 1500);
    }

    final void fadeOutView(final View v) {
        // Fades from fully opaque to transparent over 220 ms at constant speed;
        // FadeOutAnimationListener is given the view to act on when the animation ends.
        AlphaAnimation am = new AlphaAnimation(1.0f, 0.0f);
        am.setDuration(220);
        am.setInterpolator(new LinearInterpolator());
        am.setAnimationListener(new FadeOutAnimationListener(v));
        v.startAnimation(am);
    }
}
