/*
 * Screen for file cleaning: on creation it inflates the discovery_clean layout and then sets the
 * clean title on the layout's shared header view.
 */
package com.mitanor.cornassit.main.discovery;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

/**
 * 类<code>CleanActivity.java</code>
 * 
 * 文件清理
 */
public class CleanActivity extends BaseFragmentActivity {

    private CommonActivityHeaderView headerView; // 通用标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_clean);
        initHeader();
    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        // This must run after setContentView, because the header view only exists once the layout
        // has been inflated.
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.discovery_clean);
    }

}
