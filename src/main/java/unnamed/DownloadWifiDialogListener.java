/*
 * Handles the buttons of a prompt shown by the download Wi-Fi notice screen. The right button
 * (which == 2) opens SettingActivity, and every button then dismisses the dialog and finishes the
 * notice activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.DownloadWifiNotifyActivity;
import com.mitanor.cornassit.main.mine.SettingActivity;

public class DownloadWifiDialogListener implements PromptButtonListener {

	final DownloadWifiNotifyActivity activity;

	public DownloadWifiDialogListener(DownloadWifiNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		// 2: right button
		if (which == 2) {
			AnalyticsManager.getInstance().recordClick("BTN_RIGHT", "");
			Intent intent = new Intent(activity, SettingActivity.class);
			activity.startActivity(intent);
		}
		// Dismissal and finish run for every button, so any other button just closes the notice.
		// On the right button, SettingActivity is started before the notice finishes.
		dialog.dismiss();
		activity.finish();
	}
}
