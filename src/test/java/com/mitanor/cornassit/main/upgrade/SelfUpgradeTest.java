/*
 * Checks the self-upgrade path against a StubServer that offers version 9.9.9: a check raises
 * SelfUpgradeActivity, and its upgrade button registers a download task that must reach Completed
 * with a non-empty file. setUp nulls SelfUpgradeManager2's static instance by reflection so the
 * check starts on a new manager. AppRun.follow and AppRun.walk, each given 10000, wait for the
 * offered activity and for the task's state.
 */
package com.mitanor.cornassit.main.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubserver.StubServer;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.SelfUpgradeManager2;
import unnamed.TaskState;

/** A newer version on the server is offered, and taking it downloads the package. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpgradeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The manager is one per process; an earlier test's check may still hold it.
        java.lang.reflect.Field instance = SelfUpgradeManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // Downloads run on wifi only by default.
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // As the about page's check asks.
        SelfUpgradeManager2.getInstance().checkSelfUpgrade(false);
        SelfUpgradeActivity offer = AppRun.follow(SelfUpgradeActivity.class, 10000);
        assertNotNull(offer);
        // The offer must show the server's version, size and description; the assert message lists
        // the visible texts found.
        assertTrue(AppRun.visibleTexts(offer).toString(), AppRun.visibleTexts(offer).containsAll(java.util.Arrays.asList("9.9.9", "5.2M", "全新版本")));

        offer.findViewById(R.id.btn_upgrade).performClick();
        // Taking the offer closes the activity and registers a task under the key
        // com.mitanor.cornassit999.
        assertTrue(offer.isFinishing());
        DownloadTask task = DownloadTaskManager.getInstance().getTask("com.mitanor.cornassit999");
        assertNotNull(task);
        assertTrue(AppRun.walk(() -> task.getState() == TaskState.Completed, 10000));
        // A completed task must have written a non-empty file at its save path.
        assertTrue(new File(task.getSavePath()).length() > 0);
    }
}
