/*
 * Hosts a three-tab pager for downloads, app upgrades and app uninstall, with each fragment stored
 * at a fixed index. onCreate chooses the starting tab before initViews builds the adapter. A
 * static update count from MainHeaderView is shown as a badge on the upgrade tab at index 1.
 */
package com.mitanor.cornassit.main.mine;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.MainHeaderView;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.mine.myapp.MyAppFragment;

import unnamed.AppUpgradeFragment;
import unnamed.BaseFragment;
import unnamed.DownloadManagerFragment;
import unnamed.DownloadTaskManager;
import unnamed.TabPagerAdapter;

public class PhoneManageActivity extends BaseFragmentActivity {
	private CommonActivityHeaderView headerView;
	private CommonViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private BaseFragment[] fragments = new BaseFragment[3];
	private String[] titles = new String[3];
	/**
	 * Index into fragments and titles; the default 1 is the upgrade tab.
	 */
	private int selectedTab = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_manage);
		
		Bundle bundle = getIntent().getExtras();
		// Any extras bundle decides the tab, and a missing "extra_tab" key still means 1. With no
		// extras at all, pending download tasks switch the start to tab 0.
		if (bundle != null) {
    		selectedTab = bundle.getInt("extra_tab", 1);
    	} else {
    		if (DownloadTaskManager.getInstance().getTaskCount() > 0) {
    			selectedTab = 0;
    		}
    	}
		initViews();
	}
	
	/**
	 * Only sets the badge count on the tab at index; the current page is not changed.
	 */
	public void selectPage(int index, int updateCount) {
		viewPager.setTabBadge(index, updateCount);
	}
	
	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.phone_manage);
		
		addFragment(0, R.string.download_manager, new DownloadManagerFragment());
		addFragment(1, R.string.app_upgrade, new AppUpgradeFragment());
		addFragment(2, R.string.app_uninstall, new MyAppFragment());
    	
		viewPager = (CommonViewPager) findViewById(R.id.view_pager);
    	pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, titles, fragments);
    	viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both neighbours of any page in memory, so all three fragments stay
		// loaded.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(selectedTab, false);
		if (MainHeaderView.updateCount != 0) {
			selectPage(1, MainHeaderView.updateCount);
		}
	}
	
	private void addFragment(int index, int titleId, BaseFragment fragment) {
		// Indexes of 3 or more and null fragments are ignored, leaving that slot null for the
		// adapter.
		if (index < 3 && fragment != null) {
			titles[index] = getString(titleId);
			fragments[index] = fragment;
		}
	}
}
