/*
 * Opens RankingListActivity for one module against a fresh StubServer and checks its three rank
 * tabs and the paging of the first tab's AppListFragment. The first page must hold ten apps, and a
 * scroll that reaches the end of the list and then goes idle must load the next ten.
 */
package com.mitanor.cornassit.main.app;

import static com.mitanor.cornassit.main.AppRun.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.AppListFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class RankingListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rankingListShowsItsTabsAndLoadsTheNextPageOnScroll() throws Exception {
        Intent intent = new Intent(CornApplication.getInstance(), RankingListActivity.class);
        // The module id picks which ranking the activity loads from the server.
        intent.putExtra("extra_module_id", "6");
        RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();

        // As in the category page, the ViewPager is child 1 of the R.id.view_pager container.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("热搜榜", pager.getAdapter().getPageTitle(0));
        assertEquals("个性榜", pager.getAdapter().getPageTitle(2));

        // The first tab lists the first page of its rank (10 of its 22 apps), the most downloaded first.
        final AppListFragment hot = (AppListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        // Exactly ten apps: getApp(9) is non-null and getApp(10) is null, since getApp gives null
        // past the end.
        await(() -> hot.getApp(9) != null);
        assertEquals(null, hot.getApp(10));
        assertEquals("com.example.shopping.app6", hot.getApp(0).getPackageName());

        // Scrolling to the footer and stopping there asks for the next page.
        ListView list = (ListView) hot.getView().findViewById(R.id.listview);
        // Calls the listener directly: first visible row 4 plus 8 visible rows makes 12, equal to
        // the total of 12, so the list counts as scrolled to its last row.
        hot.onScroll(list, 4, 8, 12);
        // The idle state after reaching the end is what asks for the next page.
        hot.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two pages now give 20 apps, with index 19 set and index 20 empty; 2 of the 22 apps
        // remain for a later page.
        await(() -> hot.getApp(19) != null);
        assertEquals(null, hot.getApp(20));
    }
}
