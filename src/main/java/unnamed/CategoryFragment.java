/*
 * Category tab page that builds three expandable grids (top modules, games, apps) in
 * onActivityCreated and fills them through a CategoryLoader created in onCreate with
 * CategoryDataCallback as its callback. loadData, refresh and the retry button all go through
 * load, which checks the network, shows the loading view when needed and starts the loader; the
 * callback then fills the grids and toggles the data and no-data views. The views must exist
 * before the first load, because load and the callback touch them directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.ExpandableHeightGridView;
import com.mitanor.cornassit.main.common.CommonNoDataView;

/**
 * 游戏和软件分类页
 */
public class CategoryFragment extends BaseFragment {
    /**
     * Created in onCreate against the home page URL; null before then.
     */
    private CategoryLoader presenter;
    /**
     * Handed to the ImageLoader as its scroll listener in onActivityCreated.
     */
    private CompositeScrollListener dataModel = new CompositeScrollListener();
    /**
     * Set by the first loadData. Until then, and whenever the no-data view is showing, a reload
     * shows the loading view.
     */
    private boolean loaded = false;
    ExpandableHeightGridView cateGrid;
    CateGridAdapter cateAdapter;
    ExpandableHeightGridView gameGrid;
    AppGridAdapter gameAdapter;
    AppGridAdapter appAdapter;
    ExpandableHeightGridView appGrid;
    View gameTitle;
    View appTitle;
    View dataLayout;
    CommonNoDataView noDataView;
    View loadingView;

    /**
     * Built at field initialization so this single callback instance is given to the loader in
     * onCreate.
     */
    private CategoryLoadCallback listener = new CategoryDataCallback(this);

    public CategoryFragment() {
        super("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CategoryLoader(UrlBuilder.getHomePageUrl());
        presenter.setCallback(this.listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_category_v, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View currentView = getView();
        this.dataLayout = currentView.findViewById(R.id.layout_data);

        this.noDataView = (CommonNoDataView) currentView.findViewById(R.id.layout_no_data);
        // The retry button on the no-data view reloads through RefreshClickListener, which calls
        // refresh.
        this.noDataView.setOnRetryListener(new RefreshClickListener(this));

        this.loadingView = currentView.findViewById(R.id.layout_loading);

        this.appTitle = currentView.findViewById(R.id.title_cate_app);
        this.gameTitle = currentView.findViewById(R.id.title_cate_game);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.setScrollListener(dataModel);

        this.gameGrid = (ExpandableHeightGridView) currentView.findViewById(R.id.gridview_game);
        this.appGrid = (ExpandableHeightGridView) currentView.findViewById(R.id.gridview_app);
        this.cateGrid = (ExpandableHeightGridView) currentView.findViewById(R.id.gridview_cate_top);

        this.gameAdapter = new AppGridAdapter(getActivity(), imageLoader);
        this.appAdapter = new AppGridAdapter(getActivity(), imageLoader);
        this.cateAdapter = new CateGridAdapter(getActivity(), imageLoader);

        // cateGrid's click listener is set here and again after its adapter is attached below;
        // both calls use the same adapter.
        cateGrid.setOnItemClickListener(this.cateAdapter);

        gameGrid.setAdapter(this.gameAdapter);
        gameGrid.setOnItemClickListener(this.gameAdapter);
        gameGrid.setExpanded(true);

        appGrid.setAdapter(this.appAdapter);
        appGrid.setOnItemClickListener(this.appAdapter);
        appGrid.setExpanded(true);

        cateGrid.setAdapter(this.cateAdapter);
        cateGrid.setOnItemClickListener(this.cateAdapter);
        cateGrid.setExpanded(true);
    }

    public void refresh() {
        load();
    }

    private void load() {
        // With no network no request is made; the data layout is hidden and the no-data view gets
        // setNetworkAvailable(false).
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The loading view appears on the first load or when recovering from the no-data
            // state; a refresh over data already shown keeps that content visible while the loader
            // runs.
            if (!this.loaded || (this.noDataView.getVisibility() == View.VISIBLE)) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
            }
            this.presenter.load();
        }
        else {
            // With no network nothing is requested and the loaded flag is untouched here.
            this.dataLayout.setVisibility(View.GONE);
            this.noDataView.setNetworkAvailable(false);
        }
    }

    /**
     * loaded is set only after refresh returns, so the first call still sees false and shows the
     * loading view.
     */
    @Override
    public void loadData() {
        refresh();
        this.loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
