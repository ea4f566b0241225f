/*
 * Robolectric tests drive the mine tab's screens against a StubServer and check two things: what
 * the views show, and what the server recorded in lists such as takenGifts, missions and
 * collections. Tests build activities directly with Robolectric or through AppRun. They poll with
 * waitFor until background loads land, and read private fields by reflection through the field
 * helper. setUp starts a new server and clears the AccountManager singleton and EventManager
 * state, so a sign-in or finished mission from one test does not carry into the next. tearDown
 * stops the server. Installed apps are faked through the shadow package manager by install.
 */
package com.mitanor.cornassit.main.mine;

import static com.mitanor.cornassit.main.mine.MineAccountTest.click;
import static com.mitanor.cornassit.main.mine.MineAccountTest.setStatic;
import static com.mitanor.cornassit.main.mine.MineAccountTest.signIn;
import static com.mitanor.cornassit.main.mine.MineAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.AppRun;
import com.mitanor.cornassit.main.MainActivity;
import com.mitanor.cornassit.main.appdetail.AppDetailActivity;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;
import com.mitanor.cornassit.main.data.GiftWrap;
import com.mitanor.cornassit.main.mine.collect.CollectActivity;
import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;
import com.mitanor.cornassit.main.mine.game.GameTradeActivity;
import com.mitanor.cornassit.main.mine.game.MyGameAccountActivity;
import com.mitanor.cornassit.main.mine.gift.GiftActivity;
import com.mitanor.cornassit.main.mine.gift.GiftDetailActivity;
import com.mitanor.cornassit.main.mine.gift.MyGiftActivity;
import com.mitanor.cornassit.main.mine.myapp.MyAppFragment;
import com.mitanor.cornassit.main.store.StoreActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AccountManager;
import unnamed.AppUpgradeFragment;
import unnamed.AppUpgradeManager;
import unnamed.AppUtil;
import unnamed.BaseFragment;
import unnamed.CollectListFragment;
import unnamed.CornfieldUrls;
import unnamed.EventManager;
import unnamed.GiftListFragment;
import unnamed.MissionType;
import unnamed.TopicApi;

/** The mine tab's gifts, missions, collections, game accounts and my apps against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
@SuppressWarnings("unchecked")
public class MineScreensTest {

    /**
     * Started in setUp and stopped in tearDown; tests read its recorded lists to see what the app
     * sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Nulling the singleton through reflection means no account signed in by an earlier test
        // survives into this one.
        setStatic(AccountManager.class, "instance", null);
        EventManager.getInstance().reset(); // missions done in an earlier test (opening an app or article)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void giftListPages() throws Exception {
        // setup() runs the activity through create, start and resume, so its fragments exist and
        // the first list page can load.
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // The first entry of the activity's private fragments array is the list under test.
        GiftListFragment hottest = (GiftListFragment) ((BaseFragment[]) field(activity, "fragments"))[0];
        ListView list = (ListView) hottest.getView().findViewById(R.id.listview);
        // This is the fragment's own list object, so waitFor sees pages appended to it as they
        // arrive.
        List<GiftWrap> gifts = (List<GiftWrap>) field(hottest, "gifts");
        waitFor(() -> gifts.size() == 10);
        // the most taken gift's app comes first
        assertEquals("3012", gifts.get(0).giftList.get(0).giftBagId);

        // the footer (header + 10 rows) comes into view: the next page is asked for
        hottest.onScroll(list, 8, 4, 12);
        // onScroll(8, 4, 12) reaches the last of 12 rows (header, 10 gifts, footer), since 8 + 4 =
        // 12; going idle then asks for page two.
        hottest.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> gifts.size() == 12);
        // With 12 gifts the list has 14 rows and 10 + 4 = 14 reaches the end again, but the server
        // has no third page.
        hottest.onScroll(list, 10, 4, 14);
        hottest.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Running the pending main-looper work lets any late reply land before the count is
        // checked; it must still be 12.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, gifts.size());
    }

    @Test
    public void giftIsReceivedOnceAndItsCodeShowsInMyGifts() throws Exception {
        // Taking a gift needs a signed-in user, whose taken gifts the server records.
        signIn("13800000001", "123456");
        install("com.example.game.app1", "消除乐园", 1);
        // extra_id selects gift 3001 from the server's seed data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class).putExtra("extra_id", "3001");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        // layout_data turns visible once the detail has loaded, so the button press below acts on
        // loaded data.
        waitFor(() -> detail.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE);

        click(detail.findViewById(R.id.btn_get));
        // The server's takenGifts list gains one entry per accepted take.
        waitFor(() -> server.list("takenGifts").size() == 1);
        waitFor(() -> detail.getString(R.string.gift_get_success).equals(ShadowToast.getTextOfLatestToast()));

        click(detail.findViewById(R.id.btn_get)); // a second try is refused
        waitFor(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.list("takenGifts").size());
        assertEquals("199/200", text(detail, R.id.tv_count)); // the refusal carries no count: it stays

        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        // getGifts reads the loaded list of MyGiftActivity; the wait covers its asynchronous
        // fetch.
        waitFor(() -> MyGiftActivity.getGifts(mine).size() == 1);
        // Adapter positions count header views first, so the first gift row sits at
        // getHeaderViewsCount().
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The code the server handed out must appear in the row's key text.
        String code = server.list("takenGifts").get(0).get("keyCode").getAsString();
        assertTrue(((TextView) row.findViewById(R.id.tv_cdkey)).getText().toString().contains(code));
    }

    @Test
    public void missionsShowDoneAndOpenOnesAndTheCoins() throws Exception {
        signIn("13800000001", "123456");
        // Triggering the mission records it on the server asynchronously; the wait ensures it is
        // saved before local state is cleared.
        EventManager.getInstance().trigger(MissionType.FIND_APP);
        waitFor(() -> EventManager.getInstance().isMissionCompleted(MissionType.FIND_APP));
        EventManager.getInstance().reset(); // as in a new process: what is done comes from the server

        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE);
        // The expected coin balance comes from the seeded user u1001, the account signIn uses
        // here.
        JsonObject user = StubServer.findBy(server.seedArray("users"), "userID", "u1001");
        assertEquals(user.get("money").getAsString(), text(activity, R.id.tv_corn_coin));
        // The total is "/" plus the number of MissionType values, e.g. "/5" for five types.
        assertEquals("/" + MissionType.values().length, text(activity, R.id.tv_total_mission));
        // The done count must equal how many missions the server holds for the user.
        assertEquals(String.valueOf(server.list("missions").size()), text(activity, R.id.tv_done_mission));

        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Mission rows follow MissionType ordinal order; rowState adds the header offset.
        assertEquals("已完成", rowState(list, MissionType.FIND_APP.ordinal()));
        assertEquals("已完成", rowState(list, MissionType.SIGN_IN.ordinal())); // recorded by the sign-in
        assertEquals("去完成", rowState(list, MissionType.OPEN_ARTICLE.ordinal()));
    }

    @Test
    public void collectionsListWhatWasCollectedOpenItAndRemoveInEditMode() throws Exception {
        signIn("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first number picks the kind of item: 2 with a package name for an app, 1 for
        // cornfield articles and subjects, 4 later for a post.
        TopicApi.collect(host, 2, 1, "com.example.game.app1", null);
        TopicApi.collect(host, 1, 1, "2101", null); // a cornfield article
        // Waiting for the first two collects before the subject makes the subject's collect come
        // last.
        waitFor(() -> server.list("collections").size() == 2);
        TopicApi.collect(host, 1, 1, "9301", null); // a cornfield subject
        waitFor(() -> server.list("collections").size() == 3);

        // The collections screen is reached through the real path: main screen, mine tab, then its
        // collect item.
        MainActivity main = (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        click(MainActivity.tabHostOf(main).getTabWidget().getChildTabViewAt(3)); // 我的
        click(main.findViewById(R.id.item_my_collect));
        CollectActivity activity = AppRun.follow(CollectActivity.class, 5000);
        CollectListFragment articles = (CollectListFragment) field(activity, "articleFragment");
        // loadData runs only when the fragment has not loaded yet, so its data is not fetched
        // twice.
        if (!articles.isLoaded()) {
            articles.loadData();
        }
        // The article fragment gets the subject and the article; the app collect goes to the app
        // fragment.
        waitFor(() -> articles.getView() != null && listCount(articles.getView()) == 2);
        assertEquals("装机必备专题", ((TextView) row(articles.getView(), 0).findViewById(R.id.tv_title)).getText().toString());
        View row = row(articles.getView(), 1);
        assertEquals("十款必备手机应用推荐", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        click(row);
        // Tapping the article row opens ArticleActivity with the article's detail URL built by
        // CornfieldUrls.
        assertEquals(CornfieldUrls.detailUrl("2101"), AppRun.follow(ArticleActivity.class, 5000).getIntent().getStringExtra("extra_url"));
        CollectListFragment apps = (CollectListFragment) field(activity, "appFragment");
        if (!apps.isLoaded()) {
            apps.loadData();
        }
        waitFor(() -> apps.getView() != null && listCount(apps.getView()) == 1);
        row = row(apps.getView(), 0);
        assertEquals("消除乐园", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Outside edit mode the remove controls of a row are hidden.
        assertEquals(View.GONE, row.findViewById(R.id.layout_edit).getVisibility());
        // Zeroing AppUtil's lastClickTime before the item click leaves no earlier click time
        // stored when it is handled.
        setStatic(AppUtil.class, "lastClickTime", 0L);
        ((ListView) apps.getView().findViewById(R.id.listview)).performItemClick(row, 0, 0);
        // The app detail is opened with the package name as its recordId.
        assertEquals("com.example.game.app1", AppRun.follow(AppDetailActivity.class, 5000).getIntent().getStringExtra("recordId"));

        // Edit mode switches every collect page, as the article row checked below also shows its
        // remove control.
        click(activity.findViewById(R.id.tv_right)); // 编辑
        row = row(apps.getView(), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_edit).getVisibility());
        click(row.findViewById(R.id.iv_remove_collect));
        waitFor(() -> listCount(apps.getView()) == 0);
        // Removing the app leaves only the article and the subject on the server.
        assertEquals(2, server.list("collections").size()); // the articles stay
        row = row(articles.getView(), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_edit).getVisibility());
        click(row.findViewById(R.id.iv_remove_collect));
        waitFor(() -> listCount(articles.getView()) == 1);
        // Removing the first article row took the subject away, so only article 2101 remains.
        assertEquals("2101", server.list("collections").get(0).get("id").getAsString());

        TopicApi.collect(host, 4, 1, "501", null); // a post
        waitFor(() -> server.list("collections").size() == 2);
        CollectListFragment posts = (CollectListFragment) field(activity, "communityFragment");
        // This page is loaded without the isLoaded check used for the other pages.
        posts.loadData();
        waitFor(() -> posts.getView() != null && listCount(posts.getView()) == 1);
        // Post rows are removed through their collect icon, not through edit mode.
        click(row(posts.getView(), 0).findViewById(R.id.iv_collect));
        waitFor(() -> listCount(posts.getView()) == 0);
        assertEquals(1, server.list("collections").size());
    }

    @Test
    public void gameAccountPageListsTradesAndOpensOne() throws Exception {
        signIn("13800000001", "123456");
        MyGameAccountActivity account = Robolectric.buildActivity(MyGameAccountActivity.class).setup().get();
        // The game count reads "0" once the page has loaded for this user.
        waitFor(() -> "0".equals(text(account, R.id.tv_game_number)));
        click(account.findViewById(R.id.item_buy_account));
        // getNextStartedActivity returns the intent the click asked for without launching it.
        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("extra_url").endsWith("/MyDetail/AccountTrade"));
        // the page asks the app who is signed in and loads itself for that user: the account u1001 bought
        String bought = new String(new java.net.URL(opened.getStringExtra("extra_url") + "?userid=u1001")
                .openStream().readAllBytes(), "UTF-8");
        // The page body is passed as the failure message so a mismatch shows the HTML.
        assertTrue(bought, bought.contains("满级战士账号出售") && !bought.contains("稀有坐骑账号"));

        GameTradeActivity trade = Robolectric.buildActivity(GameTradeActivity.class).setup().get();
        waitFor(() -> AppRun.findText(trade.getWindow().getDecorView(), "￥150.00") != null);
        // The price text's grandparent is the clickable row of trade t2.
        click((View) AppRun.findText(trade.getWindow().getDecorView(), "￥150.00").getParent().getParent());
        opened = shadowOf(trade).getNextStartedActivity();
        assertTrue(opened.getStringExtra("extra_url").endsWith("/AccountTrade/Detail?id=t2"));
    }

    @Test
    public void newestTradeWithBracketsInItsTitleShowsOnTheTradeScreen() throws Exception {
        // a trade published on the mall's form whose title holds square brackets
        java.net.HttpURLConnection form = (java.net.HttpURLConnection) new java.net.URL(
                server.url("/AccountTrade/Publish")).openConnection();
        // setDoOutput makes the connection send a request body, so the form goes out as a POST.
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // URL-encoding keeps the brackets and Chinese characters of the title intact in the form
        // body.
        form.getOutputStream().write(("title=" + java.net.URLEncoder.encode("[急售]满级法师", "UTF-8")
                + "&appName=abc&serverInfo=1&price=99.00&userid=u1001").getBytes("UTF-8"));
        // Reading the response code sends the request; 200 means the server stored the trade.
        assertEquals(200, form.getResponseCode());

        GameTradeActivity trade = Robolectric.buildActivity(GameTradeActivity.class).setup().get();
        // The new title must appear as typed, brackets included.
        waitFor(() -> AppRun.findText(trade.getWindow().getDecorView(), "[急售]满级法师") != null);
    }

    @Test
    public void myAppsSortedByLetterWithUpgradesAndUninstall() throws Exception {
        // Only this package has a newer version on the server, so it is the one upgrade expected
        // below.
        install("com.example.game.app1", "Cherry", 1);   // the server has version 11
        install("org.sample.banana", "banana", 3);
        install("org.sample.apple", "Apple", 5);
        // extra_tab 2 opens the activity on its third tab, the my-apps list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneManageActivity.class).putExtra("extra_tab", 2);
        PhoneManageActivity activity = Robolectric.buildActivity(PhoneManageActivity.class, intent).setup().get();
        BaseFragment[] tabs = (BaseFragment[]) field(activity, "fragments");
        MyAppFragment myApps = (MyAppFragment) tabs[2];
        if (!myApps.isLoaded()) {
            myApps.loadData();
        }
        // At least three, since the package manager may hold packages besides the three installed
        // here.
        waitFor(() -> MyAppFragment.getApps(myApps).size() >= 3);
        StringBuilder order = new StringBuilder();
        for (unnamed.AppInfo app : MyAppFragment.getApps(myApps)) {
            order.append(app.category);
        }
        // Categories are first letters with case ignored: Apple gives A, banana gives B and Cherry
        // gives C, so the list starts "ABC".
        assertTrue(order.toString(), order.toString().startsWith("ABC"));
        assertEquals(View.VISIBLE, myApps.getView().findViewById(R.id.sideBar).getVisibility());
        // Section C starts at position 2, after A at 0 and B at 1; a letter with no app gives -1.
        assertEquals(2, MyAppFragment.getAdapter(myApps).getPositionForSection('C'));
        assertEquals(-1, MyAppFragment.getAdapter(myApps).getPositionForSection('Z'));

        AppUpgradeFragment upgrades = (AppUpgradeFragment) tabs[1];
        if (!upgrades.isLoaded()) {
            upgrades.loadData();
        }
        ListView upgradeList = (ListView) upgrades.getView().findViewById(R.id.listview);
        // Adapter count minus header views gives data rows; one row means one upgrade found.
        waitFor(() -> upgradeList.getAdapter().getCount() - upgradeList.getHeaderViewsCount() == 1);
        View upgradeRow = upgradeList.getAdapter().getView(upgradeList.getHeaderViewsCount(), null, upgradeList);
        // The row shows the server's name for the app, not the local label "Cherry".
        assertEquals("消除乐园", ((TextView) upgradeRow.findViewById(R.id.tv_name)).getText().toString());

        ListView list = MyAppFragment.getListView(myApps);
        // The first data row is Apple, the first app in letter order.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        click(row.findViewById(R.id.layout_uninstall));
        // Uninstall is asked of the system with ACTION_DELETE and a package: URI naming the app.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.sample.apple", uninstall.getDataString());

        int last = MyAppFragment.getApps(myApps).size() - 1; // the list counts its header view
        // The item position adds the header count to the index of the last app; the click selects
        // that app.
        list.performItemClick(null, list.getHeaderViewsCount() + last, 0);
        assertTrue(MyAppFragment.getApps(myApps).get(last).selected);
    }

    @Test
    public void theNoUpgradeViewGoesWhenAReloadFindsAnUpgrade() throws Exception {
        // Clearing the upgrade manager singleton keeps results found by an earlier test from
        // carrying into this one.
        setStatic(AppUpgradeManager.class, "instance", null);
        install("org.sample.banana", "banana", 3);       // the server has no newer version
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneManageActivity.class).putExtra("extra_tab", 1);
        PhoneManageActivity activity = Robolectric.buildActivity(PhoneManageActivity.class, intent).setup().get();
        AppUpgradeFragment upgrades = (AppUpgradeFragment) ((BaseFragment[]) field(activity, "fragments"))[1];
        if (!upgrades.isLoaded()) {
            upgrades.loadData();
        }
        View noUpgrade = upgrades.getView().findViewById(R.id.layout_no_upgrade);
        // With only banana installed the check finds nothing, and the no-upgrade view shows.
        waitFor(() -> noUpgrade.getVisibility() == View.VISIBLE);

        install("com.example.game.app1", "Cherry", 1);   // the server has version 11
        Thread.sleep(1100);                                // past the check's one second of cache
        upgrades.onAppsUpdated(null);                      // as the manager tells its listeners
        ListView upgradeList = (ListView) upgrades.getView().findViewById(R.id.listview);
        // The reload finds the newly installed app's upgrade as one data row.
        waitFor(() -> upgradeList.getAdapter().getCount() - upgradeList.getHeaderViewsCount() == 1);
        // Once an upgrade is listed, the no-upgrade view must be hidden again.
        assertEquals(View.GONE, noUpgrade.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static void install(String pkg, String label, int versionCode) throws Exception {
        // A real temporary file serves as the apk path, so code that reads sourceDir finds a file.
        File apk = File.createTempFile("app", ".apk");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The version name follows the code, e.g. 3 gives "1.3".
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Registering with the shadow package manager makes the package visible to the app's
        // package queries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String rowState(ListView list, int index) {
        // Offsetting by the header count maps a data index to its adapter position.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    private static int listCount(View page) {
        // ListView.getAdapter() returns the wrapping adapter when headers or footers are added, so
        // the count includes those views.
        return ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private static View row(View page, int index) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        // Unlike rowState, no header offset is added; the index is a raw adapter position.
        return list.getAdapter().getView(index, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
