/*
 * Closes the message center from the header's close button, recording a "header"/"close" click
 * first. When AppUtil.isAltClickAllowed rejects a click, the listener neither records it nor
 * finishes the activity.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.message.MessageCenterActivity;

public class CloseClickListener implements View.OnClickListener {

    final MessageCenterActivity activity;

    public CloseClickListener(final MessageCenterActivity messageCenterActivityIn) {
        activity = messageCenterActivityIn;
    }

    @Override
    public void onClick(final View v) {
        if (!AppUtil.isAltClickAllowed()) {
            return;
        }
        AnalyticsManager.getInstance().recordClick("header", "close");
        activity.finish();
    }
}
