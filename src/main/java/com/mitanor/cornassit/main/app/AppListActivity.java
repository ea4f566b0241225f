/*
 * Hosts one AppListFragment below a titled header. Six settings (title, URL, module id, location,
 * rank flag, ad flag) are read from saved state and then overwritten by the intent extras when
 * there are any. All settings except the title are passed on as fragment arguments, and
 * onSaveInstanceState writes all six back.
 */
package com.mitanor.cornassit.main.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AppListFragment;
import unnamed.BaseFragment;

/**
 * 软件列表界面（列表布局）。
 * 
 */
public class AppListActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView header;

    private String title;

    private FragmentManager fragmentManager;

    private String url;

    private String moduleId;

    private String location;

    /**
     * Defaults to false when neither bundle sets it.
     */
    private boolean isRank = false;

    /**
     * Defaults to true, matching the fallback used when reading both bundles.
     */
    private boolean needAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("extra_title");
            url = savedInstanceState.getString("extra_url");
            moduleId = savedInstanceState.getString("extra_module_id");
            location = savedInstanceState.getString("extra_location");
            isRank = savedInstanceState.getBoolean("extra_is_rank");
            needAd = savedInstanceState.getBoolean("extra_need_ad", true);
            // The bundle is cleared before super.onCreate, so the superclass restores nothing from
            // it.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        Bundle bundle = getIntent().getExtras();
        // Whenever the intent has extras, its values replace the saved ones unconditionally. A key
        // missing from the extras resets its string field to null.
        if (null != bundle) {
            title = bundle.getString("extra_title");
            url = bundle.getString("extra_url");
            moduleId = bundle.getString("extra_module_id");
            location = bundle.getString("extra_location");
            isRank = bundle.getBoolean("extra_is_rank");
            needAd = bundle.getBoolean("extra_need_ad", true);
        }
        header = (CommonActivityHeaderView) findViewById(R.id.header);
        header.setTitle(null != title ? title : "");
        
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment is added on each onCreate. It reads its settings from these arguments,
        // stored under the same keys as the activity's own extras.
        BaseFragment fragment = new AppListFragment();
        fragment.preload();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("extra_url", url);
        fragmentBundle.putString("extra_module_id", moduleId);
        fragmentBundle.putString("extra_location", location);
        fragmentBundle.putBoolean("extra_is_rank", isRank);
        fragmentBundle.putBoolean("extra_need_ad", needAd);
        fragment.setArguments(fragmentBundle);
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("extra_title", title);
        outState.putString("extra_url", url);
        outState.putString("extra_module_id", moduleId);
        outState.putString("extra_location", location);
        outState.putBoolean("extra_is_rank", isRank);
        outState.putBoolean("extra_need_ad", needAd);
        super.onSaveInstanceState(outState);
    }
}
