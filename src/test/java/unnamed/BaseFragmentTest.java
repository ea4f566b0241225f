/*
 * Checks that a TabPagerAdapter over a CommonViewPager calls each page's loadData once, the first
 * time that page is shown. PageFragment counts its own loads. The main looper is idled after each
 * adapter or page change so that fragment transactions and callbacks run before the counts are
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import com.mitanor.cornassit.common.CommonViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Smallest usable page: it returns a bare View and counts loads itself. isLoaded turns true
     * after the first load, so a second load shows up as a count of two.
     */
    public static class PageFragment extends BaseFragment {
        /**
         * Number of loadData calls on this instance; starts at zero.
         */
        int loads;

        public PageFragment() {
            super("");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        public void loadData() {
            loads++;
        }

        @Override
        public boolean isLoaded() {
            return loads > 0;
        }
    }

    @Test
    public void tabPagesLoadOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonViewPager viewPager = new CommonViewPager(activity);
        activity.setContentView(viewPager);
        PageFragment first = new PageFragment();
        PageFragment second = new PageFragment();
        viewPager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), viewPager,
                new String[] { "热门", "资讯" }, new Fragment[] { first, second }));
        // The adapter's fragment transactions run on the main looper. Idling it lets page 0 attach
        // and load before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The second page is created beside the first but stays unloaded until it is shown.
        assertEquals(1, first.loads);
        assertEquals(0, second.loads);

        // Going to page 1 and back without smooth scrolling. The return to page 0 shows that a
        // page already loaded is not loaded again.
        viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first.loads);
        // Page 1 was shown once and page 0 twice, yet each count is one.
        assertEquals(1, second.loads);
    }
}
