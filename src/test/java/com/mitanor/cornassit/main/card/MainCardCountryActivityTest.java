/*
 * Runs MainCardCountryActivity through open and close under Robolectric. Its bottom panel starts
 * invisible. After 150 ms of looper time the panel and the bg_view background are visible. A Back
 * press keeps the activity open until another 400 ms of animation has run, and then it finishes
 * with the panel gone.
 */
package com.mitanor.cornassit.main.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class MainCardCountryActivityTest {

    @Test
    public void countryCardOpensItsPanelAndBackClosesIt() {
        MainCardCountryActivity activity = Robolectric.buildActivity(MainCardCountryActivity.class).setup().get();
        View panel = activity.findViewById(R.id.layout_bottom);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // The panel slides in shortly after the page opens, over a dimmed background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_view).getVisibility());
        // Lets the slide-in finish on the virtual clock, 150 + 400 ms in all, before Back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Back slides it out first; the page closes when the slide ends.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Without this idleFor the finish would never be seen, because Robolectric's paused main
        // looper runs posted work only when the test advances it.
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, panel.getVisibility());
    }
}
