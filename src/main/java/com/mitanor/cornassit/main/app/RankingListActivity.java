/*
 * Builds a tabbed ranking screen whose tabs depend on the module id from the intent. Module "6"
 * yields three tabs and module "8" yields four, each an AppListFragment pointed at a fixed list
 * path and flagged as a ranking. The header title is chosen in the same branch. The filled titles
 * and fragments arrays go to TabPagerAdapter together, so index i in both describes the same tab.
 */
package com.mitanor.cornassit.main.app;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AppListFragment;
import unnamed.BaseFragment;
import unnamed.StringUtils;
import unnamed.TabPagerAdapter;
import unnamed.UrlBuilder;

/**
 * 软件列表界面。
 * 
 */
public class RankingListActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView header;

    private String moduleId;

    private CommonViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    private BaseFragment[] fragments;

    private String[] titles;

    /**
     * Set by setupTabs; it sizes both arrays and bounds the ids addTab accepts.
     */
    private int tabCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_ranking_list);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            moduleId = bundle.getString("extra_module_id");
        }
        setupTabs();
    }

    /**
     * 初始化子标签页。
     * 
     */
    private void setupTabs() {
        // For any module id other than "6" or "8", the title stays null (the header shows an empty
        // string), tabCount stays 0 and neither array is allocated.
        String title = null;
        if (StringUtils.isEqual(moduleId, "6")) {
            tabCount = 3;
            fragments = new BaseFragment[tabCount];
            titles = new String[tabCount];
            title = getString(R.string.ranking_soft_title);
            addTab(0, "热搜榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("61"));
            addTab(1, "飙升榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("62"));
            addTab(2, "个性榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("63"));
        } else if (StringUtils.isEqual(moduleId, "8")) {
            tabCount = 4;
            fragments = new BaseFragment[tabCount];
            titles = new String[tabCount];
            title = getString(R.string.ranking_game_title);
            addTab(0, "单机榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("57"));
            addTab(1, "网游榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("58"));
            addTab(2, "新游榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("59"));
            addTab(3, "热门榜", new AppListFragment(),
                    UrlBuilder.getAppListPath("60"));
        }
        header = (CommonActivityHeaderView) findViewById(R.id.header);
        header.setTitle(null != title ? title : "");

        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                viewPager, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With 3 tabs the offscreen limit is 2, and with 4 tabs it is 3, so every tab stays alive
        // once created.
        viewPager.setOffscreenPageLimit(tabCount - 1);
    }

    /**
     * 动态增加子标签页。
     * 
     * @param id 子标签id。
     * @param title 子标签标题。
     * @param fragment 子标签Fragment。
     * @param path 子标签URL地址。
     */
    private void addTab(int id, String title, BaseFragment fragment, String path) {
        // An id at or beyond tabCount, or a null fragment, is ignored and its slot keeps its
        // current value.
        if (id < tabCount && null != fragment) {
            titles[id] = title;
            fragments[id] = fragment;
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", path);
            // Every tab's fragment is told it shows a ranking.
            bundle.putBoolean("extra_is_rank", true);
            fragment.setArguments(bundle);
        }
    }
}
