/*
 * Runs the download job end to end through DownloadButton, DownloadTaskManager,
 * DownloadManagerFragment and a package-added broadcast, against a StubServer that serves the app
 * packages. restart() runs before and after each test and nulls the app's singleton fields by
 * reflection, leaving files and databases in place. setUp reports an active wifi connection. Each
 * test turns a seed app's JSON into AppBaseInfo, shows a button for it and clicks past the
 * double-click guard. await then idles the main looper and sleeps until a task reaches a state or
 * a file is gone. The manager page opens in its own activity, and rows are read after a fixed
 * measure and layout.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.mine.DownloadWifiNotifyActivity;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The download job through the app's own classes: a download button starts the download of the
 * app's downloadUrl from the stub server, the download manager page pauses and resumes it, the
 * download database carries it over a restart, and a package-added broadcast turns the button to
 * "open".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class DownloadJobTest {
    private StubServer server;
    /**
     * The Robolectric application: system services, strings, and the record of started activities
     * come from it.
     */
    private Application context;

    @Before
    public void setUp() throws Exception {
        // Clears singletons before this test's server exists, so no manager built in an earlier
        // test is reused.
        restart();
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device on wifi: downloads are allowed only on wifi by default
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Cleared again so no manager built during this test reaches the next one.
        restart();
    }

    @Test
    public void buttonDownloadsTheAppFileAndOpensTheInstaller() throws Exception {
        AppBaseInfo app = seedApp(0);
        DownloadButton button = showButton(app);
        // With no task yet for the app, the button shows the file size.
        assertEquals(app.getFileSize(), text(button));

        click(button);
        DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        assertNotNull(task);
        // Right after the click the task exists and the button shows 0%.
        assertEquals("0%", text(button));

        awaitState(task, TaskState.Completed);
        assertEquals(context.getString(R.string.common_install), text(button));
        // The finished file is named by the download iden plus .apk in the app download dir. Its
        // bytes must equal a separate fetch of the same URL, and no .tmp file may remain beside
        // it.
        File apk = new File(DownloadTaskManager.getAppDownloadDir(), app.getDownloadIden() + ".apk");
        assertEquals(apk.getPath(), task.getSavePath());
        assertArrayEquals(served(app), Files.readAllBytes(apk.toPath()));
        assertFalse(new File(apk.getPath() + ".tmp").exists());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the download.
        assertEquals(1, shadowOf(nm).size());

        // the finished download opens the package installer for the file
        final Application ctx = context;
        // The installer intent may be started only after a looper turn, so await keeps idling
        // until one is recorded.
        Intent install = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(ctx).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // after a restart the task comes back from the download database, done
        restart();
        DownloadTask restored = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        assertEquals(TaskState.Completed, restored.getState());
        assertEquals(app.getPackageName(), restored.getAdditionValue("pkgName"));
        // A new button for the same seed app reads the restored task and shows install.
        assertEquals(context.getString(R.string.common_install), text(showButton(seedApp(0))));
    }

    @Test
    public void managerPagePausesAndResumesTheDownload() throws Exception {
        AppBaseInfo app = seedAppOnDownloadPath(1);
        DownloadButton button = showButton(app);
        View row;
        // the server answers only after the monitor is free, so the download is still running
        synchronized (server) {
            click(button);
            idle();
            row = rowOf(openManagerPage(), 0);
            assertEquals(context.getString(R.string.common_pause), stateText(row));
            // Clicking the state text on the row of a running task pauses it, before the server
            // has answered.
            click(row.findViewById(R.id.tv_app_state));
            idle();
        }
        DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        // Once the block ends the server can answer, but the task was already paused, so it must
        // settle in Paused.
        awaitState(task, TaskState.Paused);
        idle();
        assertEquals(context.getString(R.string.common_continue), stateText(row));
        assertEquals(context.getString(R.string.common_has_paused),
                ((TextView) row.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(context.getString(R.string.common_continue), text(button));
        // No finished file exists at the save path while the task is paused.
        assertFalse(new File(task.getSavePath()).exists());

        // restarted, the page shows the paused task from the database; continue finishes it
        restart();
        ListView page = openManagerPage();
        row = rowOf(page, 0);
        assertEquals(context.getString(R.string.common_continue), stateText(row));
        click(row.findViewById(R.id.tv_app_state));
        task = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        awaitState(task, TaskState.Completed);
        idle();
        assertEquals(context.getString(R.string.common_install), stateText(row));
        File apk = new File(task.getSavePath());
        assertArrayEquals(served(app), Files.readAllBytes(apk.toPath()));

        // delete, confirmed in the dialog: the row, the task and its file go
        click(rowOf(page, 0).findViewById(R.id.iv_remove));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        idle();
        assertNull(DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
        // The ListView's adapter wraps the page's own adapter with the header, so the row count is
        // read from the wrapped one.
        assertEquals(0, ((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter().getCount());
        // The file may be removed after the looper work is done, so its absence is awaited.
        awaitGone(apk);
    }

    @Test
    public void packageAddedBroadcastTurnsTheButtonToOpen() throws Exception {
        AppBaseInfo app = seedApp(2);
        DownloadButton button = showButton(app);
        click(button);
        DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        awaitState(task, TaskState.Completed);
        assertEquals(context.getString(R.string.common_install), text(button));

        PackageInfo installed = new PackageInfo();
        installed.packageName = app.getPackageName();
        installed.versionCode = app.getVersionCode();
        // The shadow package manager is told the package is installed, at the app's version,
        // before the broadcast, so handlers looking it up find it.
        shadowOf(context.getPackageManager()).installPackage(installed);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        idle();

        assertEquals(context.getString(R.string.common_open), text(button));
        // the installed app's task and package leave the download list
        assertNull(DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
        awaitGone(new File(task.getSavePath()));
    }

    @Test
    public void failedDownloadIsShownPaused() throws Exception {
        AppBaseInfo app = seedAppOnDownloadPath(3);
        // The app was built from entry 3 first and keeps its URL, so only the server loses the
        // file.
        server.seedArray("apps").remove(3); // the server no longer has the package: 404
        DownloadButton button = showButton(app);
        click(button);
        DownloadTask task = DownloadTaskManager.getInstance().getTask(app.getDownloadIden());
        awaitState(task, TaskState.Paused);
        idle();
        // A failed download ends Paused: the button offers Continue, no file is kept, and no task
        // stays in runningTasks.
        assertEquals(context.getString(R.string.common_continue), text(button));
        assertFalse(new File(task.getSavePath()).exists());
        assertEquals(0, DownloadTaskManager.getInstance().runningTasks.size());
    }

    @Test
    public void onMobileDataTheWifiNoticeShowsAndCancelStartsNoDownload() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switches the active network from the wifi set in setUp to mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppBaseInfo app = seedApp(0);
        DownloadButton button = showButton(app);
        click(button);

        // On mobile data the click starts DownloadWifiNotifyActivity instead of a task. The test
        // builds that activity from the same intent to reach its dialog.
        Intent notice = shadowOf(context).getNextStartedActivity();
        assertEquals(DownloadWifiNotifyActivity.class.getName(), notice.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DownloadWifiNotifyActivity.class, notice).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.download_nofity_wifi_unavailable),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView cancel = (TextView) dialog.findViewById(R.id.btn_left);
        assertEquals(context.getString(R.string.common_cancel), cancel.getText().toString());
        click(cancel);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Cancel closes the dialog and finishes the activity, starts nothing more and creates no
        // task. The button keeps showing the file size.
        assertNull(shadowOf(context).getNextStartedActivity());
        assertNull(DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
        assertEquals(app.getFileSize(), text(button));
    }

    // ---------------------------------------------------------------- helpers

    /** An app as the lists get it: the seed's JSON read into AppBaseInfo. */
    private AppBaseInfo seedApp(int index) {
        // The app exactly as seeded, with the seed's own downloadUrl.
        JsonObject json = server.seedArray("apps").get(index).getAsJsonObject();
        return new Gson().fromJson(json, AppBaseInfo.class);
    }

    /** The same app with its package on the server's resumable download path. */
    private AppBaseInfo seedAppOnDownloadPath(int index) {
        // deepCopy keeps the server's seed unchanged when downloadUrl is replaced.
        JsonObject json = server.seedArray("apps").get(index).getAsJsonObject().deepCopy();
        // The path is /download/ followed by the package name and .apk.
        json.addProperty("downloadUrl", server.url("/download/" + json.get("pkgName").getAsString() + ".apk"));
        return new Gson().fromJson(json, AppBaseInfo.class);
    }

    /**
     * Fetches the whole body of the app's download URL in 4 KB reads and returns it for byte
     * comparison. The stream is closed in finally even when a read throws.
     */
    private byte[] served(AppBaseInfo app) throws Exception {
        InputStream in = new java.net.URL(app.getDownloadUrl()).openStream();
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Each call builds a new Activity holding only this button. updateState gets the manager's
     * current task, which is null when none exists for the app.
     */
    private DownloadButton showButton(AppBaseInfo app) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadButton button = new DownloadButton(activity);
        activity.setContentView(button);
        button.updateState(app, DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
        return button;
    }

    /**
     * The transaction is executed and the looper idled before the list is looked up, so the
     * fragment's view exists.
     */
    private ListView openManagerPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DownloadManagerFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return (ListView) activity.findViewById(R.id.listview);
    }

    /** Row view of the index-th task (the list has an empty header view first). */
    private View rowOf(ListView list, int index) {
        // Measuring and laying out at 480 by 800 makes the ListView create its row children.
        // getChildAt counts header views too, so with one header, index 0 maps to child 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index + list.getHeaderViewsCount());
    }

    private static String stateText(View row) {
        return ((TextView) row.findViewById(R.id.tv_app_state)).getText().toString();
    }

    private static String text(DownloadButton button) {
        return ((TextView) button.findViewById(R.id.tv_text)).getText().toString();
    }

    /** A click past the app's double-click guard. */
    private static void click(View view) throws Exception {
        // Resetting lastClickTime to 0 makes the guard see a long gap since the last click.
        setStatic(AppUtil.class, "lastClickTime", 0L);
        view.performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitState(final DownloadTask task, final TaskState state) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // null tells await "not yet"; TRUE ends the wait.
                return task.getState() == state ? Boolean.TRUE : null;
            }
        });
    }

    private static void awaitGone(final File file) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return file.exists() ? null : Boolean.TRUE;
            }
        });
    }

    /** Walks the main looper until the value is there (10 s at most). */
    private static <T> T await(Callable<T> value) throws Exception {
        // The callable is checked before any idling, so a value already there returns at once. On
        // timeout v is still null and assertNotNull fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        T v;
        while ((v = value.call()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull("timed out", v);
        return v;
    }

    /** A process restart: the app's singletons go, the files and databases stay. */
    private static void restart() throws Exception {
        // Nulling each instance makes the next getInstance rebuild from stored data. cachePath is
        // cleared so AppUtil's value from before is not carried over.
        setStatic(DownloadTaskManager.class, "instance", null);
        setStatic(DownloadDbManager.class, "instance", null);
        setStatic(DownloadNotifier.class, "instance", null);
        setStatic(AppStateChangedDispatch.class, "instance", null);
        setStatic(SettingsStore.class, "instance", null);
        setStatic(AppUtil.class, "cachePath", null);
    }

    /**
     * Writes a declared static field through reflection, whatever its access. A boxed Long such as
     * 0L is unwrapped by Field.set when the field is a primitive long.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
