/*
 * Opens a prompt dialog using the download Wi-Fi-unavailable message, with a cancel button and a
 * to-settings button. A DownloadWifiDialogListener constructed with this activity receives the
 * dialog's button events.
 */
package com.mitanor.cornassit.main.mine;

import android.app.Activity;
import android.os.Bundle;

import com.mitanor.cornassit.R;

import unnamed.DownloadWifiDialogListener;
import unnamed.PromptDialog;

public class DownloadWifiNotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_wifi_notify);
		showWifiDialog();
	}

	private void showWifiDialog() {
		PromptDialog wifiDialog = new PromptDialog(this);
		wifiDialog.setContentRes(R.string.download_nofity_wifi_unavailable);
		wifiDialog.showLeftButton(R.string.common_cancel);
		wifiDialog.showRightButton(R.string.download_nofity_wifi_to_setting);
		wifiDialog.setListener(new DownloadWifiDialogListener(this));
		wifiDialog.show();
	}
}
