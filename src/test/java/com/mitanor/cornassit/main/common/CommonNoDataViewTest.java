/*
 * Exercises CommonNoDataView built directly inside a plain Activity. Reporting no network makes
 * the view visible with the network-unavailable notice. The refresh button calls the listener
 * given to setOnRetryListener. Reporting the network back changes the notice text.
 */
package com.mitanor.cornassit.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonNoDataViewTest {

    @Test
    public void retryCallsBackAndNoticeFollowsTheNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNoDataView view = new CommonNoDataView(activity);
        // Starts hidden, so the VISIBLE check after setNetworkAvailable(false) proves that this
        // call is what shows the view.
        view.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener count clicks, since captured locals must
        // be effectively final.
        final int[] retries = new int[1];
        view.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });

        view.setNetworkAvailable(false);
        assertEquals(View.VISIBLE, view.getVisibility());
        TextView notice = (TextView) view.findViewById(R.id.tv_no_data);
        assertEquals(activity.getString(R.string.no_data_notice_network_unavailable), notice.getText().toString());

        view.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, retries[0]);

        view.setNetworkAvailable(true);
        assertNotEquals(activity.getString(R.string.no_data_notice_network_unavailable), notice.getText().toString());
    }
}
