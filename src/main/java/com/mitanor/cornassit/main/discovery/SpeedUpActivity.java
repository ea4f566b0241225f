/*
 * Shows the speed-up layout and titles its header with the discovery_speed_up string, once
 * setContentView has created the header view.
 */
package com.mitanor.cornassit.main.discovery;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

public class SpeedUpActivity extends BaseFragmentActivity{
	
	private CommonActivityHeaderView header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_speed_up);
		initViews();
	}

	private void initViews() {
		header = (CommonActivityHeaderView)findViewById(R.id.header);
		header.setTitle(R.string.discovery_speed_up);
	}
}
