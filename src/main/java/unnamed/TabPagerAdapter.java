/*
 * Fixed pager adapter over parallel arrays of titles and fragments; the constructor also hands the
 * titles to the CommonViewPager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mitanor.cornassit.common.CommonViewPager;

/**
 * 标签页适配器：每个标签一个Fragment，标签标题交给CommonViewPager显示。
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    private final Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, CommonViewPager viewPager, String[] titles,
            Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
        viewPager.setTitles(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The fragments array alone sets the page count; null gives an empty pager.
        return null != fragments ? fragments.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or a position past its end, gives a null title: 3 fragments and 2
        // titles leave the third tab untitled.
        return null != titles && position < titles.length ? titles[position] : null;
    }
}
