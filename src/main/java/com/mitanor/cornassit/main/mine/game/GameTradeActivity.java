/*
 * Builds a titled screen that holds one TradeHeaderFragment for module "71". The header gets its
 * title, and the fragment receives its list URL and module id, is preloaded, and is then added to
 * the container and committed.
 */
package com.mitanor.cornassit.main.mine.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.BaseFragment;
import unnamed.TradeHeaderFragment;
import unnamed.UrlBuilder;

public class GameTradeActivity
	extends BaseFragmentActivity
{
	private FragmentManager fragmentManager;
	private CommonActivityHeaderView headerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_list);
		initViews();
	}
	
	private void initViews()
	{
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle("游戏交易");
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		BaseFragment appListFragment = new TradeHeaderFragment();
		Bundle b = new Bundle();
		// The path and the module id both use "71"; keep them in step when changing the module.
		b.putString("extra_url", UrlBuilder.getAppListPath("71"));
		b.putString("extra_module_id", "71");
		appListFragment.setArguments(b);
		// preload() runs after the arguments are set and before the fragment is added to
		// R.id.container.
		appListFragment.preload();
		ft.add(R.id.container, appListFragment);
		// The add takes effect after commit, asynchronously on the main thread.
		ft.commit();
	}
}
