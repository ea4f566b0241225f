/*
 * Checks the popup ad that MainActivity shows after its recommend tab loads, against a fresh
 * StubServer for the test. The first load must open WindowPopupActivity with the server's ad,
 * whose id is then stored under key_last_popup_id in the app's preferences. After the popup
 * closes, a repeated load-finished broadcast must show the same ad as the small image in the
 * recommend fragment, and no second popup.
 */
package com.mitanor.cornassit.main.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.AppRun;
import com.mitanor.cornassit.main.MainActivity;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The popup ad of the server shows once the recommend tab has loaded, and only once. */
@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {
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
    public void popupFromServerShowsOnceAndCloses() throws Exception {
        MainActivity main = (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // Up to 20 s, because the popup only comes after the recommend tab has loaded its data.
        WindowPopupActivity popup = AppRun.follow(WindowPopupActivity.class, 20000);
        assertNotNull("the popup shows after the recommend tab loaded", popup);
        assertEquals("ad2", WindowPopupActivity.getAdInfo(popup).getId());
        assertNotNull(((ImageView) popup.findViewById(R.id.iv_ad)).getDrawable());
        // The stored id is in place before the second load below, which must not pop up again.
        assertEquals("ad2", CornApplication.getInstance().getPreferences().getString("key_last_popup_id", null));

        // The close button finishes the popup.
        popup.findViewById(R.id.iv_close).performClick();
        assertTrue(popup.isFinishing());

        // The next load of the recommend tab shows the same ad only as the small image.
        AppRun.app().sendBroadcast(new Intent("com.mitanor.cornassit.MainCard.NotifyLoadFinish"));
        // The small image lives in the view of fragment slot 0, the recommend tab.
        ImageView small = (ImageView) MainActivity.fragmentsOf(main)[0].getView().findViewById(R.id.iv_ad);
        assertTrue(AppRun.walk(() -> small.isShown(), 10000));
        // follow returns null when no WindowPopupActivity starts within 1 s, which proves the ad
        // popped up only once.
        assertNull(AppRun.follow(WindowPopupActivity.class, 1000));
    }
}
