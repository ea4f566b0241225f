/*
 * Shows the service agreement screen: a header title and a WebView loading agreement.html from the
 * app's bundled assets.
 */
package com.mitanor.cornassit.main.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

public class ServiceAgreementActivity extends BaseFragmentActivity {
	private CommonActivityHeaderView headerView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_statement_or_agreement);
		initViews();
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.mine_about_service_agreement);

		webView = (WebView) this.findViewById(R.id.mWebView);
		webView.loadUrl("file:///android_asset/agreement.html");
	}
}
