package com.mitanor.cornassit.main.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.mine.download.DownloadProgressCircleView;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import unnamed.AppStateListener;
import unnamed.DownloadHelper;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadState;
import unnamed.DownloadTask;
import unnamed.DownloadWidgetState;
import unnamed.FileUtils;
import unnamed.PackageUtils;
import unnamed.StringUtils;
import unnamed.UiUtils;
import unnamed.WidgetDownloadListener;

/**
 * 下载状态,进度控件
 * 
 */
public class CommonDownloadWidget extends FrameLayout implements
		View.OnClickListener, AppStateListener {

	private TextView statusText;
	private DownloadProgressCircleView progressCircle;
	private DownloadWidgetState state;
	private String statSource;
	private String statPosition;

	private AppBaseInfo appInfo;
	private DownloadTask downloadTask;
	private BaseAdapter adapter;
	private DownloadListener downloadListener = new WidgetDownloadListener(this);

	/**
	 * Static accessor so helper classes outside this view, such as the listener created above, can
	 * reach the adapter passed to bind().
	 */
	public static BaseAdapter getAdapter(CommonDownloadWidget widget) {
		return widget.adapter;
	}

	public CommonDownloadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.common_download_widget, this, true);
		setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.tv_app_state);
		progressCircle = (DownloadProgressCircleView) findViewById(R.id.progress_circle);
	}

	public void setStatInfo(String source, String position) {
		statSource = source;
		statPosition = position;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Listeners are registered only while attached and removed in onDetachedFromWindow, so the
		// singletons do not keep references to detached views.
		DownloadManager.getInstance().addListener(downloadListener);
		AppStateChangedDispatch.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DownloadManager.getInstance().removeListener(downloadListener);
		AppStateChangedDispatch.getInstance().removeListener(this);
	}

	public void bind(AppBaseInfo appInfo, DownloadTask downloadTask,
			BaseAdapter adapter) {
		this.downloadTask = downloadTask;
		this.appInfo = appInfo;
		this.adapter = adapter;
		// Stays null when no branch below picks a state; updateState then derives an in-progress
		// state from the download task.
		DownloadWidgetState newState = null;
		if (appInfo.getInstallState() == AppBaseInfo.InstallState.INSTALLED) {
			newState = DownloadWidgetState.INSTALLED;
		} else if (appInfo.getInstallState() == null) {
			appInfo.setInstallState(AppBaseInfo.InstallState.UNINSTALLED);
			PackageInfo info = PackageUtils.getPackageInfo(getContext(),
					appInfo.getPackageName());
			if (info != null) {
				// An installed version at or above the offered versionCode counts as installed; a
				// lower one counts as upgradable. With no package found, the state stays
				// UNINSTALLED.
				if (info.versionCode >= appInfo.getVersionCode()) {
					appInfo.setInstallState(AppBaseInfo.InstallState.INSTALLED);
					newState = DownloadWidgetState.INSTALLED;
				} else {
					appInfo.setInstallState(AppBaseInfo.InstallState.CAN_UPGRADE);
				}
			}
		}
		if (appInfo.getInstallState() != AppBaseInfo.InstallState.INSTALLED) {
			if (downloadTask != null) {
				// A finished file on disk wins over the task's recorded state.
				if (FileUtils.exists(downloadTask.getSavePath())) {
					newState = DownloadWidgetState.COMPLETED;
				} else if (downloadTask.getProgress().floatValue() == 1.0F) {
					DownloadManager.getInstance().removeTask(downloadTask);
				}
			} else {
				newState = appInfo.getInstallState() == AppBaseInfo.InstallState.CAN_UPGRADE ? DownloadWidgetState.TO_UPDATE
						: DownloadWidgetState.TO_DOWNLOAD;
			}
		}

		updateState(newState);
	}

	public void updateState(DownloadWidgetState newState) {
		Resources res = getResources();
		// Stays -1 for in-progress states; the check below uses it to choose between the text
		// label and the progress circle.
		int resourceId = -1;
		ColorStateList colorList;
		if (newState == DownloadWidgetState.INSTALLED) {
			resourceId = R.string.common_open;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn);
			colorList = res.getColorStateList(R.color.common_list_item_btn_text);
			statusText.setTextColor(colorList);
		} else if (newState == DownloadWidgetState.TO_UPDATE) {
			resourceId = R.string.common_update;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn);
			colorList = res.getColorStateList(R.color.common_list_item_btn_text);
			statusText.setTextColor(colorList);
		} else if (newState == DownloadWidgetState.COMPLETED) {
			resourceId = R.string.common_install;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn_install);
			colorList = res.getColorStateList(R.color.common_list_item_btn_install_text);
			statusText.setTextColor(colorList);
		} else if (newState == DownloadWidgetState.TO_DOWNLOAD) {
			resourceId = R.string.common_download;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn);
			colorList = res.getColorStateList(R.color.common_list_item_btn_text);
			statusText.setTextColor(colorList);
		} else {
			// With no bound task, this looks one up by download iden. If none exists, state ends
			// up null and clicks do nothing.
			if (downloadTask == null) {
				downloadTask = DownloadManager.getInstance().getTask(
						appInfo.getDownloadIden());
			}
			if (downloadTask != null) {
				DownloadState state = downloadTask.getState();
				newState = (state == DownloadState.Started
						|| state == DownloadState.Downloading || state == DownloadState.Waiting) ? DownloadWidgetState.DOWNLOAD_IN_QUEUE
						: DownloadWidgetState.DOWNLOAD_PAUSED;
				progressCircle.updateProgress(newState, downloadTask.getProgress());
			}
		}

		state = newState;
		if (resourceId > 0) {
			statusText.setVisibility(VISIBLE);
			statusText.setText(resourceId);
			progressCircle.setVisibility(INVISIBLE);
		} else {
			progressCircle.setVisibility(VISIBLE);
			statusText.setVisibility(INVISIBLE);
		}
	}

	public static boolean matchesDownloadIden(CommonDownloadWidget widget, String iden) {
		return widget.matchesIden(iden);
	}

	private boolean matchesIden(String iden) {
		// An unbound widget never matches.
		return appInfo == null ? false : StringUtils.isSame(
				appInfo.getDownloadIden(), iden);
	}

	@Override
	public void onClick(View v) {
		// Every action, including opening an installed app, is skipped when the network check
		// fails.
		if (UiUtils.checkNetwork()) {
			if (state == DownloadWidgetState.COMPLETED) {
				if (downloadTask != null
						&& PackageUtils.isApkAvailable(
								CornApplication.getInstance(),
								downloadTask.getSavePath())) {
					DownloadHelper.reportInstall(appInfo.getPackageName(),
							statSource, statPosition);
				} else {
					// The APK is missing or unusable. The task is dropped and the widget
					// re-derives its state from null.
					DownloadManager.getInstance().removeTask(downloadTask);
					updateState(null);
					UiUtils.showToast(R.string.download_notify_apk_miss);
				}
			} else if (state == DownloadWidgetState.INSTALLED) {
				PackageUtils.launchApp(CornApplication.getInstance(),
						appInfo.getPackageName());
			} else if (state == DownloadWidgetState.TO_DOWNLOAD
					|| state == DownloadWidgetState.TO_UPDATE) {
				DownloadManager.getInstance().addTask(
						DownloadHelper.createTask(appInfo.getDownloadIden(),
								appInfo.getName(), appInfo.getIconUrl(),
								appInfo.getFileSize(),
								appInfo.getPackageName(),
								appInfo.getVersionCode(),
								appInfo.getVersionName(),
								appInfo.getDownloadUrl(), statSource,
								statPosition));
			} else if (state == DownloadWidgetState.DOWNLOAD_PAUSED) {
				DownloadManager.getInstance().pause(appInfo.getDownloadIden());
			} else if (state == DownloadWidgetState.DOWNLOAD_IN_QUEUE) {
				DownloadManager.getInstance()
						.resume(appInfo.getDownloadIden());
			}
		}
	}

	@Override
	public void onAppStateChanged(int state, String packageName) {
		if (!StringUtils.isEmpty(packageName) && appInfo != null
				&& StringUtils.isSame(appInfo.getPackageName(), packageName)) {
			// Clearing the cached install state makes bind() query the package manager again.
			appInfo.setInstallState(null);
			bind(appInfo, downloadTask, adapter);
		}
	}

}
