/*
 * Drives the app's start and main screen under Robolectric against a StubServer that setUp starts
 * and tearDown stops for each test. A test either goes through the splash with AppRun.launch and
 * waits for MainActivity with AppRun.follow, or starts MainActivity directly through startMain.
 * AppRun.walk takes a condition and a limit in milliseconds, and its boolean result is what gets
 * asserted. The helpers read the ad state, the tab labels, the fragments and the visible texts
 * through static accessors of WelcomeActivity and MainActivity. Tab taps go through tapTab, and
 * screen checks go through shows, which draws the window on every step.
 */
package com.mitanor.cornassit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.AppDetailActivity;
import com.mitanor.cornassit.main.store.StoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.CornFieldFragment;
import unnamed.MineFragment;
import unnamed.RecommendFragment;

/** The start: splash with its ad, then the main screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new server for each test: setUp creates it and tearDown stops it, so no server outlives
     * its test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both parts are required: the ad layout must be on screen and its image view must already
     * hold a drawable, so a visible but empty ad slot does not count.
     */
    private static boolean adShown(WelcomeActivity splash) {
        return WelcomeActivity.getAdLayout(splash).isShown()
                && WelcomeActivity.getAdImageView(splash).getDrawable() != null;
    }

    /**
     * Reads the R.id.tv_name text of each tab view in tab order, so the list's toString gives the
     * bracketed, comma-separated form asserted in the first test.
     */
    private static List<String> tabTitles(MainActivity main) {
        TabWidget tabs = MainActivity.tabHostOf(main).getTabWidget();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsSplashAdThenMainScreenWithRecommendTabLoaded() throws Exception {
        // launch returns the first activity that starts, and the cast expects it to be the splash.
        WelcomeActivity splash = (WelcomeActivity) AppRun.launch();
        assertTrue("the startup ad shows", AppRun.walk(() -> adShown(splash), 10000));
        // The ad's id must be the one the server sends for the startup ad.
        assertEquals("ad1", WelcomeActivity.getAdInfo(splash).getId());

        // Waits up to 15 s for MainActivity; follow returns null when nothing starts in time,
        // which PopupAdTest relies on.
        MainActivity main = AppRun.follow(MainActivity.class, 15000);
        assertNotNull(main);
        // The splash must close itself once it hands over to the main screen.
        assertTrue(splash.isFinishing());
        assertEquals("[推荐, 玉米地, 商城, 我的]", tabTitles(main).toString());
        // Slot 0 of the fragment array belongs to the first tab.
        assertTrue(MainActivity.fragmentsOf(main)[0] instanceof RecommendFragment);
        // "本周推荐" is the title of a card that the server's home data sends.
        assertTrue("the recommend tab shows the server's cards",
                AppRun.walk(() -> AppRun.visibleTexts(main).contains("本周推荐"), 15000));
    }

    @Test
    public void withoutNetworkStillReachesMainScreen() throws Exception {
        // A null active network makes the device look offline, so the splash has to move on
        // without fetching an ad.
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity splash = (WelcomeActivity) AppRun.launch();

        assertNotNull(AppRun.follow(MainActivity.class, 10000));
        // Offline, no ad info is ever set on the splash.
        assertEquals(null, WelcomeActivity.getAdInfo(splash));
    }

    @Test
    public void clickOnReadyAdOpensItsPage() throws Exception {
        WelcomeActivity splash = (WelcomeActivity) AppRun.launch();
        // The click below only counts as a click on a ready ad if the ad has shown first.
        AppRun.walk(() -> adShown(splash), 10000);

        // A tap on the ad finishes the splash and starts MainActivity first; the ad's page follows
        // as a second start.
        WelcomeActivity.getAdImageView(splash).performClick();
        assertTrue(splash.isFinishing());
        Intent main = AppRun.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Two AppRun steps let the deferred start of the ad's page run after MainActivity's start.
        AppRun.step();
        AppRun.step();
        Intent page = AppRun.nextStarted();
        assertEquals(AppDetailActivity.class.getName(), page.getComponent().getClassName());
        // The ad's id travels to the detail page under extra_location_object.
        assertEquals("ad1", page.getStringExtra("extra_location_object"));
        // Starting the detail from the captured intent checks that the id is enough to load the
        // advertised app's name from the server.
        AppDetailActivity detail = (AppDetailActivity) AppRun.start(page);
        assertTrue("the ad's app loads", AppRun.walk(() -> AppRun.visibleTexts(detail).contains("消除乐园"), 10000));
    }

    /**
     * Starts MainActivity without the splash and steps once, so work posted during its start has
     * run before the test acts.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        AppRun.step();
        return main;
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        MainActivity main = startMain();
        // One ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press is consumed (onKeyDown returns true) and only shows the exit hint
        // toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出玉米助手", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press comes at once, well inside the two-second window, so it finishes the
        // activity and clears the static isActive flag.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(MainActivity.isActive);
    }

    /**
     * Waits 800 ms of real time before each tap instead of resetting the click-time guard the way
     * AppDetailActivityTest's click does.
     */
    private static void tapTab(MainActivity main, int index) throws InterruptedException {
        Thread.sleep(800);
        MainActivity.tabHostOf(main).getTabWidget().getChildTabViewAt(index).performClick();
    }

    /** Steps until the screen shows this text, drawing each step as the device would (a pager scrolls as it draws). */
    private static boolean shows(MainActivity main, String text) {
        // One 320x480 bitmap is reused on every step; only the act of drawing matters, never its
        // pixels.
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        return AppRun.walk(() -> {
            // Drawing the decor view each step lets views that advance while drawing, such as a
            // pager, reach the page that holds the text.
            main.getWindow().getDecorView().draw(new Canvas(frame));
            return AppRun.visibleTexts(main).contains(text);
        }, 15000);
    }

    @Test
    public void switchingTabsShowsEachTabsPage() throws Exception {
        AppRun.launch();
        MainActivity main = AppRun.follow(MainActivity.class, 15000);
        // pages and texts are indexed by tab position: index 1 is the second tab's fragment class
        // and the text that tab must show.
        Class<?>[] pages = {RecommendFragment.class, CornFieldFragment.class, StoreFragment.class, MineFragment.class};
        // A text that each page shows: a card title, a hot post, the store page loading (no page runs here), sign-in.
        String[] texts = {"本周推荐", "本周强力推荐：消除乐园", "正在加载...", "登录"};
        // The order 1, 3, 2, 0, 1 visits every tab once, moves both left and right, and returns to
        // a tab already opened.
        for (int i : new int[] {1, 3, 2, 0, 1}) {
            tapTab(main, i);
            assertTrue("tab " + i, shows(main, texts[i]));
            // Tabs not opened yet have null slots, so the visibility check skips them; of the
            // fragments that exist, only the selected tab's may be visible.
            Fragment[] fragments = MainActivity.fragmentsOf(main);
            assertTrue(pages[i].isInstance(fragments[i]));
            for (int j = 0; j < fragments.length; j++) {
                if (fragments[j] != null) {
                    assertEquals("tab " + i + ", page " + j, j == i, fragments[j].isVisible());
                }
            }
        }
    }

    @Test
    public void cornfieldTabShowsItsArticlesAndHotPosts() throws Exception {
        AppRun.launch();
        MainActivity main = AppRun.follow(MainActivity.class, 15000);

        // The second tab opens on its hot-posts page.
        tapTab(main, 1);
        assertTrue("the hot page shows the server's posts", shows(main, "本周强力推荐：消除乐园"));
        // The same 800 ms pause as tapTab before tapping the parent view of the info label.
        Thread.sleep(800);
        ((View) AppRun.findText(main.getWindow().getDecorView(), "资讯").getParent()).performClick();
        assertTrue("the info page shows the server's articles", shows(main, "装机必备专题"));

        // Leaving for the fourth tab and coming back must keep the info page that was chosen, not
        // reset it to the hot page.
        tapTab(main, 3);
        tapTab(main, 1);
        assertTrue("back on the tab, its page shows again", shows(main, "装机必备专题"));
        // Pause before tapping the hot label, so it switches back to the posts.
        Thread.sleep(800);
        ((View) AppRun.findText(main.getWindow().getDecorView(), "热门").getParent()).performClick();
        assertTrue(shows(main, "本周强力推荐：消除乐园"));
    }
}
