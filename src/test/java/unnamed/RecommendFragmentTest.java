/*
 * Hosts RecommendFragment in a plain FragmentActivity under CornApplication and checks what its
 * pages show, using answers from a StubServer. The cases are home cards and banner ads from the
 * served data, the retry view when the category answer has no data, and a failed first load that a
 * retry then fills. Pages are found by the tag a FragmentPagerAdapter gives its fragments,
 * "android:switcher:" plus the pager view's id plus the page index. The imported await waits until
 * its condition holds while the answers arrive.
 */
package unnamed;

import static com.mitanor.cornassit.main.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.ad.AdScrollWidght;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class RecommendFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server on a free port.
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        // Stops whichever server the test last started; in the retry test that is the one
        // restarted there.
        server.stop();
    }

    @Test
    public void recommendTabShowsHomeCardsAndBannersFromServer() throws Exception {
        FragmentActivity activity = startRecommendTab();

        // The tab opens on its game page (page 1), which loads its cards and its banner ads.
        final MainCardFragment games = (MainCardFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(1).getId() + ":1");
        // Waits for the network answer. The served data yields nine cards, and the first is titled
        // "热门排行".
        await(() -> games.cards.size() > 0);
        assertEquals(9, games.cards.size());
        assertEquals("热门排行", games.cards.get(0).title);

        ListView list = (ListView) games.getView().findViewById(R.id.listview);
        // Builds row 0 through the fragment's adapter to check that the title reaches the row's
        // text view.
        View first = games.adapter.getView(0, null, list);
        assertEquals("热门排行", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, games.dataView.getVisibility());

        // Position 0 of the wrapping HeaderViewListAdapter is the header holding the banner
        // widget.
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        AdScrollWidght banner = (AdScrollWidght) header.findViewById(R.id.ad_widget);
        // The banner's ViewPager is its first child; waits until it holds the three served ads.
        await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void categoryAnswerWithoutDataShowsRetry() throws Exception {
        // Replaces the category answer with result code 1 and null data, so the page must show
        // retry even though a reply came.
        server.route("/category/HomePageV3", r -> server.result(1, null));
        FragmentActivity activity = startRecommendTab();

        CommonViewPager tabs = activity.findViewById(R.id.view_pager);
        // Jumps to page 2 without animation, and the idle lets the pager create that page's
        // fragment before it is looked up.
        tabs.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        final CategoryFragment page = (CategoryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + tabs.getChildAt(1).getId() + ":2");
        await(() -> page.noDataView.getVisibility() == View.VISIBLE);
        // The loading view is hidden once the retry view is shown.
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }

    @Test
    public void failedFirstPageShowsRetryAndRetryLoadsTheCards() throws Exception {
        // The server is stopped before the page is built, so the first load cannot succeed.
        server.stop();
        final MainCardFragment page = new MainCardFragment();
        Bundle args = new Bundle();
        // The page reads its type and its data URL from these arguments.
        args.putInt("extra_page_type", 1);
        args.putString("extra_url", UrlBuilder.getHomeDataPath(1));
        page.setArguments(args);
        // setup() takes the activity through create, start and resume before the page is added.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the add at once, so the page's views exist before the waiting starts.
        activity.getSupportFragmentManager().executePendingTransactions();

        // Without the server the empty page is swapped for the retry view.
        await(() -> page.noDataView.getVisibility() == View.VISIBLE);
        // On failure the data view becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page.dataView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());

        server = StubServer.start(0);
        // Calls the retry view's click handler directly, which starts a new load.
        page.noDataView.onClick(page.noDataView);
        await(() -> page.cards.size() > 0);
        assertEquals(View.VISIBLE, page.dataView.getVisibility());
        assertEquals(View.GONE, page.noDataView.getVisibility());
    }

    /** Added while the activity is created, as MainActivity adds its first tab. */
    private static FragmentActivity startRecommendTab() {
        // Only created at first, so the fragment is added before start, the same order in which
        // MainActivity adds its first tab.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendFragment()).commit();
        controller.start().resume().visible();
        // Runs the posted commit and the first page's setup on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
