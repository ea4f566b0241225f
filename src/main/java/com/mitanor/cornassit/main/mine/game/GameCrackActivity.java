/*
 * Shows a titled screen whose body is an EnabledListFragment for module "70". initViews sets the
 * header, gives the fragment its list URL and module id as arguments, preloads it, and adds it to
 * the container in one committed transaction.
 */
package com.mitanor.cornassit.main.mine.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.BaseFragment;
import unnamed.EnabledListFragment;
import unnamed.UrlBuilder;

/**
 * 我的游戏破解应用
 */
public class GameCrackActivity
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
		headerView.setTitle("破解应用");
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		BaseFragment appListFragment = new EnabledListFragment();
		Bundle b = new Bundle();
		// The URL and the module id both use "70" and must change together.
		b.putString("extra_url", UrlBuilder.getAppListPath("70"));
		b.putString("extra_module_id", "70");
		appListFragment.setArguments(b);
		// preload() runs after the arguments are set and before the fragment is added to
		// R.id.container.
		appListFragment.preload();
		ft.add(R.id.container, appListFragment);
		// commit is asynchronous: the fragment attaches on a later main-thread pass, not before
		// onCreate returns.
		ft.commit();
	}
}
