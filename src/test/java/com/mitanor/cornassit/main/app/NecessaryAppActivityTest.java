/*
 * Follows the necessary-apps flow against a fresh StubServer for the test.
 * NecessaryAppManager.loadRecommendations is expected to start NecessaryAppActivity through the
 * application by itself, so the test polls the application's started activities until it appears.
 * The test then builds the page from that intent, drives its select-all box, an icon and the
 * install button, and checks which apps DownloadTaskManager holds tasks for, using the apps in
 * NecessaryAppManager.installList.
 */
package com.mitanor.cornassit.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;
import unnamed.DownloadTaskManager;
import unnamed.NecessaryAppManager;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class NecessaryAppActivityTest {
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
    public void necessaryAppsAreListedAndTheSelectedOnesDownloaded() throws Exception {
        // Allows downloads on any network, so the install click is not held back by the network
        // type.
        SettingsStore.getInstance().setDownloadJustOnWifi(false);
        // The one-time recommendation fetch opens the page with the apps that are not installed.
        NecessaryAppManager.loadRecommendations();
        Intent opened = null;
        long end = System.currentTimeMillis() + 10000;
        // Each turn advances the main looper's clock by 10 ms and sleeps 10 ms of real time, so
        // background work can post its result; the loop gives up after 10 s of real time.
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            opened = shadowOf(CornApplication.getInstance()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(NecessaryAppActivity.class.getName(), opened.getComponent().getClassName());
        // The manager keeps the list it offered in a static field, which the download checks below
        // use by index.
        List<AppBaseInfo> apps = NecessaryAppManager.installList;
        assertEquals(10, apps.size());

        NecessaryAppActivity activity = Robolectric.buildActivity(NecessaryAppActivity.class, opened).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The grid has one cell for each of the ten apps in the list.
        assertEquals(10, grid.getAdapter().getCount());

        // With every app cleared nothing is downloaded and the page stays.
        ((CheckBox) activity.findViewById(R.id.cb_select_all)).setChecked(false);
        // With nothing selected, the install button must leave the page open.
        activity.findViewById(R.id.btn_install).performClick();
        assertFalse(activity.isFinishing());

        // Tapping an icon selects that app alone; installing downloads it and closes the page.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout_icon).performClick();
        // Only the app at index 0 is selected now, so installing must close the page.
        activity.findViewById(R.id.btn_install).performClick();
        assertTrue(activity.isFinishing());
        DownloadTaskManager downloads = DownloadTaskManager.getInstance();
        // Tasks are looked up by each app's download id: index 0 has one and index 1 has none.
        assertNotNull(downloads.getTask(apps.get(0).getDownloadIden()));
        assertNull(downloads.getTask(apps.get(1).getDownloadIden()));
    }
}
