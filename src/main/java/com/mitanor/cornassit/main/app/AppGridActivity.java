/*
 * Hosts one AppGridFragment below a titled header. The title and URL come from saved state, or
 * from the intent extras for any value still null. These values and the module id are passed as
 * fragment arguments before the fragment is added to the container.
 */
package com.mitanor.cornassit.main.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AppGridFragment;
import unnamed.BaseFragment;

/**
 * 软件列表界面（格子布局）。
 * 
 */
public class AppGridActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView header;

    private String title;

    private FragmentManager fragmentManager;

    private String url;

    private String moduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is cleared before super.onCreate, so the superclass restores nothing from it.
        // moduleId is not read here and always comes from the intent.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("extra_title");
            url = savedInstanceState.getString("extra_url");
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_grid);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The intent only fills fields that are still null, so saved values take priority over
            // intent values.
            if (null == title) {
                title = bundle.getString("extra_title");
            }
            if (null == url) {
                url = bundle.getString("extra_url");
            }
            if (null == moduleId) {
                moduleId = bundle.getString("extra_module_id");
            }
        }
        header = (CommonActivityHeaderView) findViewById(R.id.header);
        // A null title is shown as an empty string.
        header.setTitle(null != title ? title : "");
        
        fragmentManager = getSupportFragmentManager();
        // A new fragment is added on every onCreate. The superclass received an empty bundle, so
        // nothing is restored next to it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment fragment = new AppGridFragment();
        fragment.preload();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("extra_url", url);
        fragmentBundle.putString("extra_module_id", moduleId);
        fragment.setArguments(fragmentBundle);
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All three values are saved, though onCreate restores only the title and URL from this
        // bundle.
        outState.putString("extra_title", title);
        outState.putString("extra_url", url);
        outState.putString("extra_module_id", moduleId);
        super.onSaveInstanceState(outState);
    }
}
