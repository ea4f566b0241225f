/*
 * Opens an article the way the feed does, through ActivityLauncher.startArticle on a host
 * activity. It then checks what ArticleActivity shows from the server: the HTML handed to its
 * WebView, the named app, the praise count and the comment count. It also checks that one praise
 * is counted once and is still there when the article is reopened. waitUntil and open are shared
 * helpers, and the comment and subject tests call waitUntil as well. Each wait alternates draining
 * Robolectric's main looper with short real sleeps, so both main-thread work and work on other
 * threads can progress.
 */
package com.mitanor.cornassit.main.cornfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import unnamed.AccountManager;
import unnamed.ActivityLauncher;
import unnamed.CornfieldUrls;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class ArticleActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        UserInfo user = AccountManager.getHandler().getUserInfo();
        user.userID = "u1001";
        user.hasLogined = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls done for up to about 10 s of wall-clock time, idling the main looper and sleeping 10
     * ms between checks. The final call after the loop turns a timeout into an assertion failure
     * with the message "timed out" rather than a quiet return.
     */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** Opens the article as the feed does (ActivityLauncher.startArticle). */
    static ArticleActivity open(String id) throws Exception {
        // The host activity exists only to receive the launch. getNextStartedActivity then returns
        // exactly what startArticle started, so the article screen runs with the extras the feed
        // would send.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityLauncher.startArticle(host, CornfieldUrls.detailUrl(id), null, null, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Everything after this needs the article. The following 800 ms of looper time covers the
        // 700 ms delay with 100 ms to spare.
        waitUntil(() -> activity.article != null);
        // The praise row and hot comments come 700 ms after the article.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return activity;
    }

    @Test
    public void opensWithTextPraiseAndCommentCountAndPraiseCountsOnce() throws Exception {
        final ArticleActivity activity = open("2101");
        // getLastLoadDataWithBaseURL returns the HTML the activity passed to loadDataWithBaseURL,
        // so the content is checked without any rendering.
        String page = shadowOf(ArticleActivity.getWebView(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("十款必备手机应用推荐"));
        assertTrue(page.contains("小编为你细细道来"));
        // Scripts are stripped and the image placeholder becomes the picture.
        assertFalse(page.contains("alert(1)"));
        assertTrue(page.contains("/files/article/2101_1.png"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_data).getVisibility());
        // The app the article names is offered below it.
        assertEquals("消除乐园", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        final TextView zanCount = (TextView) activity.findViewById(R.id.tv_zan_count);
        // The server's article starts at 10 praises. The tap below takes it to 11.
        assertEquals("10", zanCount.getText().toString());
        final TextView commentCount = (TextView) ArticleActivity.getHeaderView(activity).findViewById(R.id.tv_right_count);
        // The comment count becomes visible only after its own load, so it is awaited. Its text is
        // 2 followed by the common_comment string.
        waitUntil(() -> commentCount.getVisibility() == View.VISIBLE);
        assertEquals("2" + activity.getString(R.string.common_comment), commentCount.getText().toString());

        View zan = activity.findViewById(R.id.layout_zan);
        assertTrue(zan.performClick());
        assertEquals("11", zanCount.getText().toString());
        // Reads the server's article array directly: the first entry's goodCount reaching 11 shows
        // the praise was stored. The idle that follows lets any reply be applied, and the count
        // must still read 11.
        waitUntil(() -> server.seedArray("cornfieldArticles").get(0).getAsJsonObject().get("goodCount").getAsLong() == 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", zanCount.getText().toString());
        // Once voted, neither side takes another vote.
        assertFalse(zan.performClick());
        // performClick returns false when a view has no OnClickListener, so these false results
        // mean neither vote view has one now.
        assertFalse(activity.findViewById(R.id.layout_cai).performClick());
        assertEquals("11", zanCount.getText().toString());

        // Opened again, the server remembers the vote: still 11 and no vote open.
        ArticleActivity again = open("2101");
        assertEquals("11", ((TextView) again.findViewById(R.id.tv_zan_count)).getText().toString());
        assertFalse(again.findViewById(R.id.layout_zan).performClick());
    }
}
