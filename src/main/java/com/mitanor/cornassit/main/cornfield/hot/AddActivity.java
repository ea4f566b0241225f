/*
 * Screen with two swipeable tabs, recommend and vote, whose fragments and titles go into fixed
 * two-slot arrays handed to the pager adapter. The starting tab comes from the pageType extra. The
 * click listener for the create button is built with this activity and can reach the button and
 * the submit step through the static helpers; submitting goes to whichever tab is showing.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.os.Bundle;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AddActivityClickListener;
import unnamed.BaseFragment;
import unnamed.HotVoteFragment;
import unnamed.RecommendFragment2;
import unnamed.TabPagerAdapter;

public class AddActivity extends BaseFragmentActivity {

    private View createButton;
    private CommonActivityHeaderView header;

    private RecommendFragment2 recomFragment;
    private HotVoteFragment voteFragment;

    private CommonViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Index 0 holds the recommend page and index 1 the vote page; submitCurrentPage relies on that
     * order.
     */
    private BaseFragment[] pageFragments = new BaseFragment[2];
    private String[] pageTitles = new String[2];

    private int pageType;

    private View.OnClickListener clickListener = new AddActivityClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cornfield_hot_add_activity);
        initViews();
    }

    private void initViews() {
        header = (CommonActivityHeaderView) findViewById(R.id.header);
        header.setTitle(R.string.cornfield_hot_add_title);

        recomFragment = new RecommendFragment2();
        voteFragment = new HotVoteFragment();

        addPage(0, R.string.hot_recommend, recomFragment);
        addPage(1, R.string.hot_vote, voteFragment);

        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        // The arrays must already be filled by addPage, since the adapter receives them here.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, pageTitles, pageFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        selectInitialPage();

        createButton = findViewById(R.id.btnCreate);
        createButton.setOnClickListener(clickListener);
    }

    /**
     * A missing extras bundle and a missing pageType key both give tab 0; the switch is made
     * without animation.
     */
    public void selectInitialPage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
        } else {
            pageType = 0;
        }
        viewPager.setCurrentItem(pageType, false);
    }

    private void addPage(int index, int resId, BaseFragment fragment) {
        // Indexes beyond the two slots and null fragments are ignored, leaving that slot empty.
        if (index >=2 || fragment == null) {
            return;
        }
        pageTitles[index] = getString(resId);
        pageFragments[index] = fragment;
    }

    public static void submitFromActivity(AddActivity activity) {
        activity.submitCurrentPage();
    }

    private void submitCurrentPage() {
        // Nothing happens until initViews has created both fragments; a current index other than 0
        // or 1 is also ignored.
        if (recomFragment == null || voteFragment == null) {
            return;
        }
        int pageIndex = viewPager.getCurrentItem();
        if (pageIndex == 0) {
            recomFragment.submit();
        } else if (pageIndex == 1) {
            voteFragment.submitVote();
        }
    }

    public static View getCreateButton(AddActivity activity) {
        return activity.createButton;
    }
}
