/*
 * Default CommonAlertDialog listener: for any button code, it records an empty click event and
 * dismisses the dialog it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class DismissButtonListener implements ButtonClickListener {
	final CommonAlertDialog dialog;

	DismissButtonListener(CommonAlertDialog commonAlertDialog) {
		this.dialog = commonAlertDialog;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		AnalyticsManager.getInstance().recordClick("", "");
		dialog.dismiss();
	}
}
