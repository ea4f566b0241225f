/*
 * Checks the app-category path against a fresh StubServer for the test. A CategoryFragment hosted
 * in a bare FragmentActivity fills its grid from the server, and a tap on the first cell starts
 * AppCategoryActivity with that category's id. That activity shows two sub-lists in a pager, and
 * the test waits on the first AppListFragment until it holds the category's apps in download
 * order. Waiting uses AppRun.await with a boolean condition.
 */
package com.mitanor.cornassit.main.app;

import static com.mitanor.cornassit.main.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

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
import unnamed.CategoryFragment;

/**
 * Runs with CornApplication as the test application, so the app's own Application class is created
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class AppCategoryActivityTest {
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
    public void categoryOpensItsSubLists() throws Exception {
        // The category page of the recommend tab lists the server's app categories.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions commits the add right away; without it, findViewById below
        // would not find the fragment's grid.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final GridView apps = (GridView) host.findViewById(R.id.gridview_app);
        // The grid starts empty and only fills once the server's categories arrive.
        await(() -> apps.getAdapter().getCount() > 0);
        // Five app categories, padded with one blank cell to an even count.
        assertEquals(6, apps.getAdapter().getCount());

        // A click at position 0 with a null view and id 0 selects the first category.
        apps.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AppCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The category's id travels under extra_id.
        assertEquals("2", opened.getStringExtra("extra_id"));

        AppCategoryActivity activity = Robolectric.buildActivity(AppCategoryActivity.class, opened).setup().get();
        // R.id.view_pager is a container here, and the ViewPager itself is its child at index 1.
        final ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(1);
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("热门", pager.getAdapter().getPageTitle(0));
        assertEquals("最新", pager.getAdapter().getPageTitle(1));

        // The first sub-list holds the category's six apps, the most downloaded first.
        final AppListFragment hot = (AppListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        // getApp returns null past the last app, so a non-null index 5 and a null index 6 mean
        // exactly six apps.
        await(() -> hot.getApp(5) != null);
        assertEquals(null, hot.getApp(6));
        // Index 0 holds the app with the most downloads.
        assertEquals("com.example.social.app6", hot.getApp(0).getPackageName());
    }
}
