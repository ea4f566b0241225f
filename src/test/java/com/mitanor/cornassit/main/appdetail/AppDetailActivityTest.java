/*
 * Covers the app detail screen against a StubServer, with mounted external storage and a connected
 * Wi-Fi network set up before each test. Each test opens the detail as a list does: it calls
 * ActivityLauncher.startAppDetail from a bare Activity and then builds AppDetailActivity from the
 * intent that was started. The helpers share one polling rule: await keeps running the main looper
 * until a Callable returns non-null, so conditions return Boolean.TRUE or null, never false. The
 * signed-in user is set directly on AccountManager's UserInfo and reset to signed-out in setUp and
 * tearDown. Clicks go through click, which clears the app's click-time guard first.
 */
package com.mitanor.cornassit.main.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.CommonViewPager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import unnamed.AccountManager;
import unnamed.ActivityLauncher;
import unnamed.AppUtil;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.ErrorListener;
import unnamed.EventManager;
import unnamed.JsonRequest;
import unnamed.MissionType;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseListener;
import unnamed.TaskState;
import unnamed.UrlBuilder;

/**
 * The app detail job through the app's own screens against the stub server: the detail opened from
 * a list, its screenshots' preview, the comments tab with a sent comment, collecting and the
 * download button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class AppDetailActivityTest {
    /**
     * The package opened by openDetail; the screenshot URLs and the collection entries are keyed
     * by it.
     */
    private static final String PKG = "com.example.game.app1";

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // Storage is reported as mounted and the network as connected Wi-Fi; the offline tests
        // then set the active network to null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every test starts signed out, and tests that need a user call login(true) themselves.
        login(false);
    }

    @After
    public void tearDown() {
        // Signs out before stopping the server, so the next test's UserInfo starts clean.
        login(false);
        server.stop();
    }

    @Test
    public void openedFromListShowsNameSizeVersionDescriptionTagsAndScreenshots() throws Exception {
        AppDetailActivity activity = openDetail();

        assertEquals("消除乐园", text(activity, R.id.tv_name));
        assertEquals("4.7M", text(activity, R.id.tv_size));
        assertEquals("版本：1.1.1", text(activity, R.id.tv_version));
        // The loading layout is gone once the data has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());

        TextView description = (TextView) activity.findViewById(R.id.tv_description);
        assertEquals("消除乐园是游戏类的精品应用。\n支持多种功能，欢迎下载体验。", description.getText().toString());
        // a tap on the description expands it, a second one folds it back to three lines
        click(activity.findViewById(R.id.layout_description));
        // Expanded, the description has no line limit (Integer.MAX_VALUE).
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        click(activity.findViewById(R.id.layout_description));
        assertEquals(3, description.getMaxLines());

        GridView tags = (GridView) activity.findViewById(R.id.tag_gridview);
        // Two tags; the view built for position 1 shows the second one.
        assertEquals(2, tags.getAdapter().getCount());
        View tag = tags.getAdapter().getView(1, null, tags);
        assertEquals("官方", ((TextView) tag.findViewById(R.id.tv_tag)).getText().toString());

        // The preview layout has one child for each screenshot.
        assertEquals(3, screenshots(activity).getChildCount());
    }

    @Test
    public void screenshotOpensThePreviewPagerAtThatPicture() throws Exception {
        AppDetailActivity activity = openDetail();
        // Taps the second screenshot (index 1).
        click(screenshots(activity).getChildAt(1));

        // nextStarted skips any other activity started in between, such as a mission notice.
        Intent preview = nextStarted(activity, PreviewActivity.class);
        // All three screenshot URLs are passed, not just the tapped one.
        assertEquals(3, preview.getStringArrayListExtra("extra_url").size());
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // Lets the preview activity's posted work run before its pager is read.
        idle();
        android.support.v4.view.ViewPager pager = PreviewActivity.getViewPager(previewActivity);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the tapped picture, index 1.
        assertEquals(1, pager.getCurrentItem());
        // Index 1 maps to the _2_large file, so the files are numbered from 1, for example
        // /files/shot/com.example.game.app1_2_large.png, and the preview uses the large image.
        assertEquals(server.url("/files/shot/" + PKG + "_2_large.png"), PreviewActivity.getImageUrls(previewActivity).get(1));
    }

    @Test
    public void commentsTabListsTheServersCommentsAndASentCommentAppears() throws Exception {
        login(true);
        AppDetailActivity activity = openDetail();
        ((CommonViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The same ListView is read before and after sending, so its adapter count shows the new
        // comment.
        final ListView list = commentList(activity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Returns null rather than false, so await keeps polling until the server's two
                // comments are listed.
                return list.getAdapter().getCount() == 2 ? Boolean.TRUE : null;
            }
        });
        assertEquals("很好玩，停不下来", contentOf(list, 0));

        click(activity.findViewById(R.id.btn_comment));
        // The send page is started for a result, so the detail can reload when the comment is
        // sent.
        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SendCommentActivity.class.getName(), send.getComponent().getClassName());

        // an empty or blank comment is refused: the screen stays and gives no result
        SendCommentActivity sendActivity = Robolectric.buildActivity(SendCommentActivity.class, send).setup().get();
        EditText input = (EditText) sendActivity.findViewById(R.id.et_publish);
        // Whitespace alone counts as empty.
        input.setText("   ");
        sendActivity.findViewById(R.id.btn_publish).performClick();
        assertFalse(sendActivity.isFinishing());

        input.setText("关卡很有意思");
        sendActivity.findViewById(R.id.btn_publish).performClick();
        assertTrue(sendActivity.isFinishing());
        // Result code 1 means the comment was sent.
        assertEquals(1, shadowOf(sendActivity).getResultCode());
        // Robolectric does not hand the result back by itself; receiveResult gives the detail the
        // result for the same request intent.
        shadowOf(activity).receiveResult(send, 1, shadowOf(sendActivity).getResultIntent());

        // The list grows from two to three once the detail has reloaded after the result.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3 ? Boolean.TRUE : null;
            }
        });
        // The new comment comes first, at position 0.
        assertEquals("关卡很有意思", contentOf(list, 0));
    }

    @Test
    public void collectingTheAppMarksItAndShowsInTheCollections() throws Exception {
        login(true);
        AppDetailActivity activity = openDetail();
        final ImageView collect = (ImageView) activity.findViewById(R.id.iv_collect);
        // The shadow records which drawable resource the icon was built from, so the collect state
        // can be read without pixels.
        assertEquals(R.drawable.common_header_collect_normal, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // The tap sends the collect request; the icon changes only once it succeeds, so the test
        // waits for the change.
        click(collect);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(collect.getDrawable()).getCreatedFromResId()
                        == R.drawable.common_header_collect_selected ? Boolean.TRUE : null;
            }
        });
        // Reads the user's collections straight from the server through the app's own request
        // queue, to check that the collect reached it.
        JSONArray apps = get(UrlBuilder.getPagedUrl(UrlBuilder.getMyCollectionsPath(2), 1))
                .getJSONObject("Data").getJSONArray("list");
        assertEquals(1, apps.length());
        assertEquals(PKG, apps.getJSONObject(0).getString("pkgName"));

        // opened again, the detail shows it collected; a tap removes it from the collections
        activity = openDetail();
        // Built anew from a fresh detail, this icon must show the collected state from the start.
        final ImageView again = (ImageView) activity.findViewById(R.id.iv_collect);
        assertEquals(R.drawable.common_header_collect_selected, shadowOf(again.getDrawable()).getCreatedFromResId());
        // A second tap removes the app from the collections.
        click(again);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(again.getDrawable()).getCreatedFromResId()
                        == R.drawable.common_header_collect_normal ? Boolean.TRUE : null;
            }
        });
        // The server's collection list is empty again.
        assertEquals(0, get(UrlBuilder.getPagedUrl(UrlBuilder.getMyCollectionsPath(2), 1))
                .getJSONObject("Data").getJSONArray("list").length());
    }

    @Test
    public void detailDownloadButtonDownloadsTheApp() throws Exception {
        AppDetailActivity activity = openDetail();
        DownloadButton button = (DownloadButton) activity.findViewById(R.id.download_widget);
        // The click creates a download task registered under the app's download id.
        click(button);
        AppBaseInfo app = AppDetailActivity.getAppInfo(activity);
        // The task must exist at once after the click, before any data has come down.
        final DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        assertNotNull(task);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the task reports TaskState.Completed, which can take up to 10 s of
                // real time.
                return task.getState() == TaskState.Completed ? Boolean.TRUE : null;
            }
        });
        // A final idle lets the button pick up the finished state and change its label to the
        // install text.
        idle();
        assertEquals(context.getString(R.string.common_install),
                ((TextView) button.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void offlineShowsNoDataAndRetryLoadsTheDetail() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline before the detail opens, so its load cannot reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the detail from a bare activity, as openDetail does, but without waiting for data
        // that cannot arrive.
        ActivityLauncher.startAppDetail(list, new AppBaseInfo(PKG), "1", null);
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                nextStarted(list, AppDetailActivity.class)).setup().get();
        idle();
        // Offline, the detail shows its no-data layout and keeps no app info.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_data).getVisibility());
        assertNull(AppDetailActivity.getAppInfo(activity));

        // The network comes back before the retry tap.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(activity.findViewById(R.id.btn_refresh));
        // The retry hides the no-data layout at once, before the reload has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_data).getVisibility());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppDetailActivity.getAppInfo(activity) != null ? Boolean.TRUE : null;
            }
        });
        // After the retry, the same fields as in the first test are filled.
        assertEquals("消除乐园", text(activity, R.id.tv_name));
    }

    @Test
    public void detailTheServerDoesNotHaveShowsLoadFailed() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The server has no detail for this package, so the load fails even though the network is
        // up.
        ActivityLauncher.startAppDetail(list, new AppBaseInfo("com.example.gone"), "1", null);
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                nextStarted(list, AppDetailActivity.class)).setup().get();
        final View noData = activity.findViewById(R.id.layout_no_data);
        // The no-data layout only shows once the failed request comes back.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE ? Boolean.TRUE : null;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        // The no-data text reads as a load failure with a hint to tap and retry.
        assertEquals("数据加载失败，请点击重试", text(activity, R.id.tv_no_data));
        assertNull(AppDetailActivity.getAppInfo(activity));
    }

    @Test
    public void loggingInWhileTheDetailIsNotLoadedKeepsTheScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline first, so the detail stays unloaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startAppDetail(list, new AppBaseInfo(PKG), "1", null);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                nextStarted(list, AppDetailActivity.class)).setup().get();
        idle();
        assertNull(AppDetailActivity.getAppInfo(activity));

        // back online, the user signs in (as the login page does) before retrying the detail
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Signs in through AccountManager's handler with a phone number and password, as the login
        // page does, against the stub server.
        AccountManager.getHandler().login("13800000001", "123456");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getHandler().getUserInfo().hasLogined ? Boolean.TRUE : null;
            }
        });
        // The no-data screen is still shown after the login has finished.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void openingADetailCompletesTheFindAppMissionOnceADay() throws Exception {
        login(true);
        // Clears the recorded missions, so the find-app mission is not already done before this
        // test.
        EventManager.getInstance().reset();
        openDetail();
        // await works with any value type; here it polls until an activity has been started
        // through the application.
        Intent notify = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        assertEquals("com.mitanor.cornassit.main.mine.corncoin.MissionCompleteNotifyActivity",
                notify.getComponent().getClassName());
        assertEquals("找应用", notify.getStringExtra("extra_mission_name"));
        // The notice names the mission and the 3 coins it pays.
        assertEquals(3, notify.getIntExtra("extra_mission_coin", 0));
        assertTrue(EventManager.getInstance().isMissionCompleted(MissionType.FIND_APP));
        // After the report, the signed-in user's balance in UserInfo is 123.
        assertEquals(123, AccountManager.getHandler().getUserInfo().money);

        // a second detail the same day neither reports nor notifies again
        openDetail();
        // A pause of 200 ms of real time and then an idle give any second report time to arrive
        // before checking that no notice was started.
        Thread.sleep(200);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the detail as a list does (ActivityLauncher.startAppDetail) and waits for its data. */
    private AppDetailActivity openDetail() throws Exception {
        // A bare Activity plays the list the detail is opened from.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startAppDetail(list, new AppBaseInfo(PKG), "1", null);
        Intent intent = nextStarted(list, AppDetailActivity.class);
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent)
                .setup().get();
        // Waits until the detail has its app info, so the data has loaded before the 200 ms idle
        // below.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppDetailActivity.getAppInfo(activity) != null ? Boolean.TRUE : null;
            }
        });
        // the tab is filled on the next turn of the looper; the screenshots 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return activity;
    }

    /** The next started activity of this class (a mission notice may come in between). */
    private static Intent nextStarted(Activity from, Class<?> c) {
        Intent intent;
        do {
            // Takes the started intents in order and drops the ones for other classes;
            // assertNotNull fails the test if they run out without a match.
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(intent);
        } while (!c.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static LinearLayout screenshots(Activity activity) {
        // Holds one child view for each screenshot.
        return (LinearLayout) activity.findViewById(R.id.layout_preview);
    }

    /** The comment tab's list (the detail tab's scroll view has the same id). */
    private static ListView commentList(AppDetailActivity activity) {
        // Searches only under the comment button's parent, the comment page, because an id lookup
        // from the activity could return the detail tab's view with the same id.
        View page = (View) activity.findViewById(R.id.btn_comment).getParent();
        return (ListView) page.findViewById(R.id.custom_child_view);
    }

    private static String contentOf(ListView list, int position) {
        // Builds a fresh row from the adapter for the position, so the text is read whether or not
        // the list has been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_comment)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs u1001 in or out, as the account pages leave the account manager. */
    private static void login(boolean in) {
        // Only changes fields of the shared UserInfo and makes no server call; signing out sets
        // the id and nickname back to null.
        UserInfo user = AccountManager.getHandler().getUserInfo();
        user.hasLogined = in;
        user.userID = in ? "u1001" : null;
        user.nickname = in ? "玉米粒" : null;
    }

    /** A GET through the app's request queue. */
    private static JSONObject get(String url) throws Exception {
        // One-element arrays let the anonymous listeners store the response or the error for the
        // waiting code below.
        final JSONObject[] out = new JSONObject[1];
        final RequestError[] error = new RequestError[1];
        RequestQueue.getInstance().add(new JsonRequest(url, null, new ResponseListener<JSONObject>() {
            public void onResponse(JSONObject response) {
                out[0] = response;
            }
        }, new ErrorListener() {
            public void onError(RequestError e) {
                error[0] = e;
            }
        }));
        // Waits for either outcome, then fails the test on an error, so the caller always gets a
        // response.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return out[0] != null || error[0] != null ? Boolean.TRUE : null;
            }
        });
        assertNull(error[0]);
        return out[0];
    }

    /** A click past the app's double-click guard. */
    private static void click(View view) throws Exception {
        // Setting the static lastClickTime to 0 makes the last click look long past, so the guard
        // never drops this click as a double one.
        Field f = AppUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
        view.performClick();
        // Runs the work the click posted to the main looper before the caller checks anything.
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Walks the main looper until the value is there (10 s at most). */
    private static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T v;
        // The value is read before each idle, so a value that is already there is returned at
        // once; otherwise the loop polls every 10 ms of real time.
        while ((v = value.call()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // On timeout v is still null, so the test fails with the message "timed out".
        assertNotNull("timed out", v);
        return v;
    }
}
