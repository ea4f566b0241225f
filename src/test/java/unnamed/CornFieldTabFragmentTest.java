/*
 * Runs CornFieldTabFragment inside a FragmentActivity against a StubServer started and stopped
 * around each test. It covers the first page of articles, a pull gesture that brings in a newly
 * seeded article, a second fetch with nothing new, and opening a row. openTab attaches the
 * fragment, idles the main looper and returns only once items has rows. The server's
 * cornfieldArticles seed is state shared across fetches: adding to it between them is how a new
 * article gets published.
 */
package unnamed;

import static com.mitanor.cornassit.main.cornfield.ArticleActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class CornFieldTabFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CornFieldTabFragment openTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CornFieldTabFragment tab = new CornFieldTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // Callers assert on the first page, so the tab is handed back only after waitUntil sees at
        // least one row.
        waitUntil(() -> tab.items.size() > 0);
        return tab;
    }

    @Test
    public void listsArticlesNewestFirstAndPullRefreshPutsNewOnesInFront() throws Exception {
        final CornFieldTabFragment tab = openTab();
        // The first page: ten rows, newest first (the subject of 07-13 leads).
        assertEquals(10, tab.items.size());
        assertEquals("装机必备专题", tab.items.get(0).getTitle());
        assertEquals("团购避坑指南", tab.items.get(1).getTitle());
        assertEquals(View.VISIBLE, tab.dataLayout.getVisibility());

        // A new article is published; a pull brings it in front of the rows shown.
        JsonObject a = server.seedArray("cornfieldArticles").get(0).getAsJsonObject().deepCopy();
        a.addProperty("id", "2199");
        a.addProperty("title", "新鲜出炉的好文");
        a.addProperty("addtime", "2015-08-01 10:00");
        server.seedArray("cornfieldArticles").add(a);

        View pull = tab.pullRefresh;
        long t = SystemClock.uptimeMillis();
        // Far past the header's height, so releasing refreshes.
        float[] ys = {100, 130, 140, 1500};
        // Down at y 100, three moves 10 ms apart ending at 1500, then the up at that last y 50 ms
        // after the down. The whole gesture stays at x 100.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[3], 0));
        // idleFor moves the main looper's clock 1.6 s ahead, so work the release posts with a
        // delay runs before the wait on the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitUntil(() -> tab.items.size() == 11);

        assertEquals("新鲜出炉的好文", tab.items.get(0).getTitle());
        assertEquals("装机必备专题", tab.items.get(1).getTitle());
        assertEquals(View.VISIBLE, tab.notifyLayout.getVisibility());
        assertTrue(((TextView) tab.getView().findViewById(R.id.tv_notify)).getText().toString().contains("1"));
        // The cache holds the feed for offline starts.
        assertEquals(11, CornFieldRepository.getInstance().loadAll().size());

        // A second pull with nothing new adds nothing.
        tab.fetchRecommend();
        final TextView notify = (TextView) tab.getView().findViewById(R.id.tv_notify);
        final String noData = tab.getString(R.string.cornfield_refresh_notify_nodata);
        waitUntil(() -> noData.equals(notify.getText().toString()));
        assertEquals(11, tab.items.size());

        // A row opens its article.
        CornFieldTabFragment.openItem(tab.getActivity(), tab.items.get(0));
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("extra_url").contains("/cornfield/detail?id=2199"));
    }
}
