/*
 * Launches five discovery activities under CornApplication and checks the tv_title text inside
 * each one's header, FastestRisingActivity's being expected empty.
 */
package com.mitanor.cornassit.main.discovery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class DiscoveryScreensTest {

    @Test
    public void eachScreenOpensWithItsTitle() {
        assertTitle(CleanActivity.class, "手机清理");
        assertTitle(QuickPassActivity.class, "扫一扫");
        assertTitle(SpeedUpActivity.class, "手机加速");
        assertTitle(WhoIsUndercoverActivity.class, "谁是卧底");
        assertTitle(FastestRisingActivity.class, "");
    }

    private static void assertTitle(Class<? extends Activity> screen, String title) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        TextView titleView = (TextView) activity.findViewById(R.id.header).findViewById(R.id.tv_title);
        // The activity's simple name is the failure message, so a mismatch names the screen that
        // failed.
        assertEquals(screen.getSimpleName(), title, titleView.getText().toString());
    }
}
