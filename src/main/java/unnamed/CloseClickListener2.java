/*
 * Closes the system message screen when its close control is clicked, logging a "close" click
 * first.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.message.SystemMessageActivity;

// Close
public class CloseClickListener2 implements View.OnClickListener {

	final SystemMessageActivity activity;

	public CloseClickListener2(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When AppUtil.isAltClickAllowed() returns false, the click is dropped: nothing is
		// recorded and the activity stays open.
		if (AppUtil.isAltClickAllowed()) {
			AnalyticsManager.getInstance().recordClick("close", "");
			activity.finish();
		}
	}
}
