/*
 * Shows a two-page gift pager whose pages are both GiftListFragment instances, told apart only by
 * the "extra_type" argument: "1" for the first tab and "0" for the second. onCreate inflates the
 * layout, then initViews fills the paired titles and fragments arrays through addTab before it
 * builds the TabPagerAdapter from them. The adapter must come after both addTab calls, or it would
 * receive null entries.
 */
package com.mitanor.cornassit.main.mine.gift;

import android.os.Bundle;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.BaseFragment;
import unnamed.DensityUtils;
import unnamed.GiftListFragment;
import unnamed.TabPagerAdapter;

public class GiftActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView headerView;
    private TabPagerAdapter pagerAdapter;
    private CommonViewPager viewPager;
    /**
     * Holds exactly two slots, indexed in step with titles so that titles[i] labels fragments[i].
     */
    private BaseFragment[] fragments = new BaseFragment[2];
    private String[] titles = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initViews();
    }

    private void initViews() {
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.mine_gift);

        addTab(0, R.string.mine_gift_hotest, new GiftListFragment(),
                "1");

        addTab(1, R.string.mine_gift_newest, new GiftListFragment(),
                "0");

        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        viewPager.setIndicatorOffset(DensityUtils.dipToPx(this, 42.0F));

        // Both arrays are complete by this point, so the adapter sees two titles and two
        // fragments.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                viewPager, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }

    private void addTab(int index, int titleId, BaseFragment fragment, String type) {
        // Index 2 or higher would overflow the two-slot arrays, and a null fragment could not take
        // arguments, so both are skipped and leave their slot empty.
        if (index >= 2 || fragment == null) {
            return;
        }

        titles[index] = getString(titleId);
        fragments[index] = fragment;

        Bundle bundle = new Bundle();
        bundle.putString("extra_type", type);

        fragment.setArguments(bundle);
    }
}
