/*
 * Shows a screen built from the discovery_who_is_undercover layout, then sets the title of its
 * header view from the matching string resource.
 */
package com.mitanor.cornassit.main.discovery;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

public class WhoIsUndercoverActivity extends BaseFragmentActivity{
	
	private CommonActivityHeaderView header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initHeader, because findViewById can only find the header once this
		// layout is inflated.
		setContentView(R.layout.discovery_who_is_undercover);
		
		initHeader();
	}

	private void initHeader() {
		header = (CommonActivityHeaderView) findViewById(R.id.header);
		header.setTitle(R.string.discovery_who_is_undercover);
	}
}
