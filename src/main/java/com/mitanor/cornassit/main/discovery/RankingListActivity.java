/*
 * Shows two ranking tabs, a download list and a fastest-rising list, for the module named in the
 * launch intent. initViews picks the header title and one ranking URL per tab from the module id.
 * addTab fills the parallel titles and fragments arrays and gives each fragment its URL and a
 * ranking flag. The arrays then feed a TabPagerAdapter on the view pager, which opens on the
 * second tab.
 */
package com.mitanor.cornassit.main.discovery;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.RankingFragment;
import unnamed.StringUtils;
import unnamed.BaseFragment;
import unnamed.TabPagerAdapter;
import unnamed.UrlUtils;

/**
 * 排行榜列表
 * 
 * 
 */
public class RankingListActivity extends BaseFragmentActivity {

	private String moduleId;
	private CommonActivityHeaderView header;
	private CommonViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * titles and fragments share indexes and must both be filled by addTab before the pager
	 * adapter is built.
	 */
	private BaseFragment[] fragments = new BaseFragment[2];
	private String[] titles = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_ranking_list);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			moduleId = bundle.getString("extra_module_id");
		}
		initViews();
	}

	private void initViews() {
		String title = null;
		String url0 = null;
		String url1 = null;
		// Module "6" uses ranking codes 9 and 10, and "8" uses 31 and 32. For any other id the
		// title is empty and both URLs stay null, yet they are still put in the fragments'
		// arguments.
		if (StringUtils.isSame(moduleId, "6")) {// 软件排行
			title = getString(R.string.ranking_soft_title);
			url0 = UrlUtils.buildRankingUrl("9");
			url1 = UrlUtils.buildRankingUrl("10");
		} else if (StringUtils.isSame(moduleId, "8")) {
			title = getString(R.string.ranking_game_title);
			url0 = UrlUtils.buildRankingUrl("31");
			url1 = UrlUtils.buildRankingUrl("32");
		}

		header = (CommonActivityHeaderView) findViewById(R.id.header);
		header.setTitle(title == null ? "" : title);

		addTab(0, R.string.ranking_download_list, new RankingFragment(), url0);
		addTab(1, R.string.ranking_fastest_list, new RankingFragment(), url1);

		viewPager = (CommonViewPager) findViewById(R.id.view_pager);
		viewPager.setIndicatorMode(0);
		viewPager.setIndicatorTextSize(getResources().getDimensionPixelSize(R.dimen.common_viewpager_indicator_text_2));
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				viewPager, titles, fragments);
		viewPager.setAdapter(pagerAdapter);
		// Opens on index 1, the fastest-rising tab, without a scroll animation.
		viewPager.setCurrentItem(1, false);
	}

	private void addTab(int index, int titleResId, BaseFragment fragment,
			String url) {
		// An index beyond 1 or a null fragment is ignored, which leaves that slot null.
		if (index < 2 && fragment != null) {
			titles[index] = getString(titleResId);
			fragments[index] = fragment;
			Bundle bundle = new Bundle();
			bundle.putString("extra_url", url);
			bundle.putBoolean("extra_is_rank", true);
			fragment.setArguments(bundle);
		}
	}
}
