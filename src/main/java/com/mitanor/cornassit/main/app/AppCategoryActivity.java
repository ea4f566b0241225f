/*
 * Shows one app category as swipeable tabs. onCreate takes the title and category id from saved
 * state and then from the intent, and loadData requests the category's submenus through the shared
 * RequestQueue when the network is up. showCategories builds one grid or list fragment per submenu
 * and hands them to a tab pager. The loading, data and no-data views are toggled so that one state
 * shows at a time. Static entry points (reloadData, onCategoriesLoaded and the view accessors)
 * expose private state and methods to code outside the class.
 */
package com.mitanor.cornassit.main.app;

import android.os.Bundle;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.CategorySubInfo;

import java.util.List;

import unnamed.AppGridFragment;
import unnamed.AppListFragment;
import unnamed.BaseFragment;
import unnamed.CategoryErrorListener;
import unnamed.CategoryRetryListener;
import unnamed.CategoryResponseListener;
import unnamed.DensityUtils;
import unnamed.JsonRequest;
import unnamed.NetworkUtils;
import unnamed.RequestQueue;
import unnamed.StringUtils;
import unnamed.TabPagerAdapter;
import unnamed.UrlBuilder;

/**
 * 分类列表Activity。
 * 
 */
public class AppCategoryActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView header;

    private String title;

    private String categoryId;

    private View dataLayout;

    private CommonNoDataView noDataView;

    private View loadingView;

    private CommonViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    private BaseFragment[] fragments;

    private String[] titles;

    /**
     * 获取 categoryId。
     * 
     * @return categoryId categoryId。
     */
    public static String getCategoryId(AppCategoryActivity activity) {
        // Static accessor used because the field is private; returns null if neither the saved
        // state nor the intent supplied an id.
        return activity.categoryId;
    }

    public static View getDataLayout(AppCategoryActivity activity) {
        return activity.dataLayout;
    }

    public static CommonNoDataView getNoDataView(AppCategoryActivity activity) {
        return activity.noDataView;
    }

    public static View getLoadingView(AppCategoryActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved values are read and the bundle is cleared before super.onCreate, so the superclass
        // restores nothing from it. If the intent has extras, they then overwrite both values.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("extra_title");
            categoryId = savedInstanceState.getString("extra_id");
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_category);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            title = bundle.getString("extra_title");
            categoryId = bundle.getString("extra_id");
        }

        // 头部。
        header = (CommonActivityHeaderView) findViewById(R.id.header);
        // A missing title shows as an empty string rather than null.
        header.setTitle(null != title ? title : "");

        // 列表。
        dataLayout = findViewById(R.id.layout_data);
        noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
        noDataView.setOnRetryListener(new CategoryRetryListener(this));
        loadingView = findViewById(R.id.layout_loading);
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("extra_title", title);
        super.onSaveInstanceState(outState);
    }

    /**
     * 重新加载数据。
     * 
     */
    public static void reloadData(AppCategoryActivity activity) {
        // Static entry to the private loadData, for callers outside the class.
        activity.loadData();
    }

    /**
     * 加载数据。
     * 
     */
    private void loadData() {
        // Without network the data layout is hidden, the no-data view switches to its offline
        // state and no request is made. With network the loading view replaces the no-data view.
        // An empty URL from UrlBuilder sends no request.
        if (!NetworkUtils.isNetworkAvailable(this)) { // 无网络。
            dataLayout.setVisibility(View.INVISIBLE);
            noDataView.setNetworkAvailable(false);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            String url = UrlBuilder.getClassifySubmenuUrl(categoryId);
            if (!StringUtils.isEmpty(url)) {
                JsonRequest request = new JsonRequest(url, null,
                        new CategoryResponseListener(this),
                        new CategoryErrorListener(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }

    /**
     * 数据加载完成后显示各分类列表。
     * 
     */
    public static void onCategoriesLoaded(AppCategoryActivity activity,
            List<CategorySubInfo> categories) {
        // Static entry to the private showCategories, for callers outside the class.
        activity.showCategories(categories);
    }

    /**
     * 显示各分类列表。
     * 
     */
    private void showCategories(List<CategorySubInfo> categories) {
        // A null or empty list shows the no-data view with network reported as available, since
        // only the data was empty.
        if (null == categories || categories.size() <= 0) {
            dataLayout.setVisibility(View.INVISIBLE);
            noDataView.setNetworkAvailable(true);
            loadingView.setVisibility(View.GONE);
            return;
        }
        dataLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        int count = categories.size();
        // Both arrays are sized to the category count, and index i in each describes the same tab.
        // TabPagerAdapter receives them as a pair.
        fragments = new BaseFragment[count];
        titles = new String[count];
        for (int i = 0; i < count; i++) {
            CategorySubInfo category = categories.get(i);
            BaseFragment fragment = null;
            String name = (null != category.submenuName ? category.submenuName
                    : "");
            String url = UrlBuilder.getSubmenuAppListPath(category.submenuId);
            String imgUrl = null;
            // displayType 1 gets a grid fragment and no image URL. Every other value, including 0,
            // gets a list fragment plus the submenu's image URL.
            if (1 == category.displayType) { // 使用格子布局。
                fragment = new AppGridFragment();
            } else {
                fragment = new AppListFragment();
                imgUrl = UrlBuilder.getSubmenuImgUrl(category.submenuId);
            }
            this.addFragment(i, name, fragment, url, imgUrl);
        }
        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setIndicatorPadding(DensityUtils.dipToPx(this, 28));
        viewPager.setIndicatorOffset(DensityUtils.dipToPx(this, 10));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                viewPager, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of count minus 1 keeps every tab alive once created; for 3 categories the limit
        // is 2.
        viewPager.setOffscreenPageLimit(count - 1);
    }

    /**
     * 添加子Fragment。
     * 
     * @param index 索引位置。
     * @param title 标签标题。
     * @param fragment 子Fragment。
     * @param url 列表请求地址。
     * @param imgUrl 图片或广告请求地址。
     */
    private void addFragment(int index, String title, BaseFragment fragment,
            String url, String imgUrl) {
        // Each fragment gets its list URL under "extra_url" and the image URL under
        // "extra_ad_url", which is null for grid fragments.
        titles[index] = title;
        fragments[index] = fragment;
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putString("extra_ad_url", imgUrl);
        fragment.setArguments(bundle);
    }

}
