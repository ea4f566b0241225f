/*
 * Shows the user's collections as four swipeable tabs in a CommonViewPager, with a header button
 * for edit mode. The editMode flag is the shared state. Entering or leaving edit mode sets the
 * flag, swaps the header text between edit and complete, and forwards the change to the article,
 * app and commodity fragments. Back leaves edit mode before it leaves the screen. Static wrappers
 * let code outside the class read the flag and switch modes.
 */
package com.mitanor.cornassit.main.mine.collect;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AppFragment;
import unnamed.ArticleFragment;
import unnamed.BaseFragment;
import unnamed.CommodityFragment;
import unnamed.CommunityFragment;
import unnamed.EditClickListener;
import unnamed.TabPagerAdapter;

public class CollectActivity extends BaseFragmentActivity {
    private CommonActivityHeaderView headerView;
    private CommonViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private CommunityFragment communityFragment;
    private ArticleFragment articleFragment;
    private AppFragment appFragment;
    private CommodityFragment commodityFragment;

    /**
     * addTab fills both arrays by index, so the title and fragment at the same index form one tab.
     * Both arrays have four slots, matching the four addTab calls.
     */
    private BaseFragment[] tabFragments = new BaseFragment[4];
    private String[] tabTitles = new String[4];
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initViews();
    }

    private void initViews() {
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.mine_collect);
        headerView.setRightText(R.string.common_edit);
        headerView.setRightTextClickListener(new EditClickListener(this));
        // All tabs are registered before the adapter is built, because the adapter receives the
        // filled arrays.
        communityFragment = new CommunityFragment();
        addTab(0, R.string.mine_collect_community, communityFragment);
        articleFragment = new ArticleFragment();
        addTab(1, R.string.mine_collect_article, articleFragment);
        appFragment = new AppFragment();
        addTab(2, R.string.mine_collect_app, appFragment);
        commodityFragment = new CommodityFragment();
        addTab(3, R.string.mine_collect_commodity, commodityFragment);

        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, tabTitles, tabFragments);
        viewPager.setAdapter(pagerAdapter);
        // With four tabs the limit is 3, so no page is torn down while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(tabFragments.length - 1);
    }

    public static boolean isEditMode(CollectActivity activity) {
        return activity.editMode;
    }

    public static void invokeEnterEditMode(CollectActivity activity) {
        activity.enterEditMode();
    }

    /**
     * The fragment calls need the fields set in initViews, so this must not run before onCreate.
     */
    private void enterEditMode() {
        editMode = true;
        headerView.setRightText(R.string.common_complete);

        articleFragment.enterEditMode();
        appFragment.enterEditMode();
        commodityFragment.enterEditMode();
    }

    public static void invokeExitEditMode(CollectActivity activity) {
        activity.exitEditMode();
    }

    private void exitEditMode() {
        editMode = false;
        headerView.setRightText(R.string.common_edit);

        articleFragment.exitEditMode();
        appFragment.exitEditMode();
        commodityFragment.exitEditMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode first. Default handling runs only when not editing, or on repeated
        // events from a held key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && editMode) {
            exitEditMode();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void addTab(int index, int tabName, BaseFragment fragment) {
        // An index of 4 or more, or a null fragment, leaves the slot null. A negative index is not
        // guarded and would throw when the array is indexed.
        if (index >= tabFragments.length || fragment == null) {
            return;
        }
        tabTitles[index] = getString(tabName);
        tabFragments[index] = fragment;
    }
}
