/*
 * Hosts one AppListFragment, flagged as a ranking list through its arguments, in R.id.container
 * under a header with an empty title.
 */
package com.mitanor.cornassit.main.discovery;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AppListFragment;

public class FastestRisingActivity extends BaseFragmentActivity{
	
	private FragmentManager fragmentManager;
	private CommonActivityHeaderView header;
	private AppListFragment rankingFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_fastest_rising);
		initViews();
	}

	private void initViews() {
		header = (CommonActivityHeaderView)findViewById(R.id.header);
		header.setTitle("");
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		rankingFragment = new AppListFragment();
		// preload is called on the new fragment before its arguments are set and before it is
		// added.
		rankingFragment.preload();
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_rank", true);
		rankingFragment.setArguments(bundle);
		// The transaction runs on every onCreate call and adds a new fragment instance each time.
		transaction.add(R.id.container, rankingFragment);  
		transaction.commit();
	}
}
