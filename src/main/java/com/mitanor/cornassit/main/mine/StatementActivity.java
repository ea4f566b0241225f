/*
 * Shows the statement screen: a header titled from a string resource and a WebView that loads an
 * HTML page bundled in the app's assets.
 */
package com.mitanor.cornassit.main.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

public class StatementActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView headerView;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_statement_or_agreement);
        initViews();
    }

    private void initViews() {
        headerView=(CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.mine_about_statement);
        
        webView=(WebView) findViewById(R.id.mWebView);
        webView.loadUrl("file:///android_asset/statement.html");
    }
}
