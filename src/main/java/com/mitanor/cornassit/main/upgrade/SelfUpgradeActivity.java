/*
 * Shows a self-upgrade prompt filled from a serialized upgrade-info extra, and can queue a
 * download of the new package. onCreate reads the extra, then populateViews attaches click
 * listeners and fills the version, size and changelog text, but only when info was present.
 * onClick sends the upgrade button to startUpgrade, and every handled click, whichever view it
 * came from, ends with finish().
 */
package com.mitanor.cornassit.main.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SelfUpgradeInfo;

import unnamed.DownloadTask;
import unnamed.DownloadTaskFactory;
import unnamed.DownloadTaskManager;
import unnamed.FileTypeHandler;
import unnamed.FileTypeHandlerFactory;

/**
 * 应用自身升级对话框
 */
public class SelfUpgradeActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept so onClick can match the clicked view by reference; stays null when no upgrade info
	 * arrived.
	 */
	private View upgradeButton;
	/**
	 * Read from the "extra_upgrade_info" extra; null when the intent had no extras or no such key.
	 */
	private SelfUpgradeInfo upgradeInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_upgrade);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			upgradeInfo = (SelfUpgradeInfo) bundle.getSerializable("extra_upgrade_info");
		}
		populateViews();
	}
	/**
	 * 根据升级信息填用对应的值
	 */
	private void populateViews() {
		// Without info no listeners are attached, so the layout keeps its default text and no
		// click reaches onClick.
		if (upgradeInfo != null) {
			// The outer layout and the next button fall through onClick straight to finish(),
			// dismissing the prompt without upgrading.
			findViewById(R.id.layout_main).setOnClickListener(this);
			findViewById(R.id.btn_next).setOnClickListener(this);
			upgradeButton = findViewById(R.id.btn_upgrade);
			upgradeButton.setOnClickListener(this);
			((TextView)findViewById(R.id.tv_version)).setText(upgradeInfo.versionName != null ? upgradeInfo.versionName : "");
			((TextView)findViewById(R.id.tv_size)).setText(upgradeInfo.fileSize != null ? upgradeInfo.fileSize : "");
			((TextView)findViewById(R.id.tv_changelog)).setText(upgradeInfo.changelog != null ? upgradeInfo.changelog : "");
		}
	}
	/**
	 * 开始下载
	 */
	private void startUpgrade() {
		// The application context supplies the app name for the task title; the activity itself
		// finishes right after this method returns.
		Context context = CornApplication.getInstance();
		// Passes the info's download id, the app name, file size, package name, version code,
		// version name and download URL, with the remaining slots null.
		DownloadTask task = DownloadTaskFactory.create(upgradeInfo.getDownloadIden(), context.getString(R.string.app_name), null, upgradeInfo.fileSize, upgradeInfo.pkgName, upgradeInfo.getVersionCode(), upgradeInfo.versionName, upgradeInfo.downloadUrl, null, null);
		// 添加到下载队列
		boolean result = DownloadTaskManager.getInstance().startTask(task);
		// When startTask returns false the task was not queued, so the handler for its file type
		// gets onCompleted directly; if the factory returns no handler for that type, nothing more
		// happens.
		if (!result) {
			// 未加入下载队列时, 交给对应文件类型的处理器
			FileTypeHandler fileTypeHandler = FileTypeHandlerFactory.create(task.getFileType());
			if (fileTypeHandler != null) {
				fileTypeHandler.onCompleted(task);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the stored upgrade button starts a download and records the click.
		if (v == upgradeButton) {
			/** 开始升级 **/
			AnalyticsManager.getInstance().recordClick("mBtnUpgrade", "");
			startUpgrade();
		}
		// Runs after every click, so the prompt closes whether the user upgraded, chose next or
		// tapped the background.
		finish();
	}
}
