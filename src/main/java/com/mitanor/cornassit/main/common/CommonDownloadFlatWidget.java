/*
 * Shows one app's download state as a flat button, with state text and a progress bar along the
 * bottom while a download is active or paused. updateState combines the app's install state, its
 * download task and whether the task's file exists into one DownloadState, then sets the text and
 * progress bar. onClick acts on that stored state: it installs, launches, starts, resumes or
 * pauses. Both listeners are registered only while the view is attached to a window. Nothing
 * happens until setAppInfo has supplied an app.
 */
package com.mitanor.cornassit.main.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import unnamed.AppListCallback;
import unnamed.AppUtil;
import unnamed.AppUtils;
import unnamed.DownloadFlatWidgetListener;
import unnamed.DownloadState;
import unnamed.DownloadTask;
import unnamed.DownloadTaskFactory;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTaskManager;
import unnamed.FileUtil;
import unnamed.StringUtils;
import unnamed.TaskState;

/**
 * 扁平的下载按钮: 文字显示状态, 下载中在按钮底部显示进度条
 */
public class CommonDownloadFlatWidget extends FrameLayout implements
		View.OnClickListener, AppListCallback {

	private TextView stateText;
	private ProgressBar progressBar;
	/**
	 * Last state computed by updateState. onClick reads it, so it is only as fresh as the most
	 * recent updateState call.
	 */
	private DownloadState state;
	private AppBaseInfo appInfo;
	/**
	 * Task chosen by the last updateState; it can be null when the manager has no task for this
	 * app.
	 */
	private DownloadTask downloadTask;
	private String source;
	private String sourceExtra;
	/**
	 * Created once per widget and added to or removed from DownloadTaskManager as the widget
	 * attaches and detaches.
	 */
	private DownloadTaskListener downloadListener = new DownloadFlatWidgetListener(this);

	public CommonDownloadFlatWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.common_download_flat_widget, this, true);
		stateText = (TextView) findViewById(R.id.tv_app_state);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// The whole frame takes clicks, not just the text view.
		setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Added here and removed in onDetachedFromWindow, so the singletons hold this view only
		// while it is on screen.
		DownloadTaskManager.getInstance().addListener(downloadListener);
		AppStateChangedDispatch.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Must mirror onAttachedToWindow; otherwise the singletons would keep calling a detached
		// view.
		DownloadTaskManager.getInstance().removeListener(downloadListener);
		AppStateChangedDispatch.getInstance().removeListener(this);
	}

	/**
	 * @param sp 文字大小, 单位 sp
	 */
	public void setButtonTextSize(int sp) {
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setAppInfo(AppBaseInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setSource(String source, String sourceExtra) {
		this.source = source;
		this.sourceExtra = sourceExtra;
	}

	public void setDownloadTask(DownloadTask task) {
		updateState(task);
	}

	/**
	 * 任务不属于本应用(或为 null)时, 从下载管理器取本应用的任务再显示.
	 */
	public void updateState(DownloadTask task) {
		// Without app info there is no identifier to match, so the view is left unchanged.
		if (appInfo == null) {
			return;
		}
		if (task == null || !StringUtils.equals(task.getIden(), appInfo.getDownloadIden())) {
			// The lookup result may itself be null, which later selects TO_DOWNLOAD or TO_UPDATE.
			task = DownloadTaskManager.getInstance().getTask(appInfo.getDownloadIden());
		}
		downloadTask = task;
		// Install state is computed lazily and cached on appInfo; onPackageChanged clears it to
		// force this check again. Example: installed versionCode 5 against appInfo versionCode 6
		// gives CAN_UPGRADE; 6 or 7 gives INSTALLED; not installed stays UNINSTALLED.
		if (appInfo.getInstallState() == null) {
			appInfo.setInstallState(AppBaseInfo.InstallState.UNINSTALLED);
			PackageInfo info = AppUtils.getPackageInfoOrNull(getContext(), appInfo.getPackageName());
			if (info != null) {
				appInfo.setInstallState(info.versionCode >= appInfo.getVersionCode()
						? AppBaseInfo.InstallState.INSTALLED : AppBaseInfo.InstallState.CAN_UPGRADE);
			}
		}
		// -1 means "show the percentage instead of a string resource"; only DOWNLOAD_IN_QUEUE
		// leaves it at -1.
		int textRes = -1;
		// Installed wins over any task, so an installed app shows "open" even if a download task
		// still exists.
		if (appInfo.getInstallState() == AppBaseInfo.InstallState.INSTALLED) {
			state = DownloadState.INSTALLED;
			textRes = R.string.common_open;
		} else if (task == null) {
			state = appInfo.getInstallState() == AppBaseInfo.InstallState.CAN_UPGRADE
					? DownloadState.TO_UPDATE : DownloadState.TO_DOWNLOAD;
			textRes = state == DownloadState.TO_UPDATE ? R.string.common_update : R.string.common_download;
		} else if (FileUtil.fileExists(task.getSavePath())) {
			state = DownloadState.COMPLETED;
			textRes = R.string.common_install;
		} else {
			TaskState s = task.getState();
			// Only these three task states count as active; every other TaskState is shown as
			// paused with "continue".
			if (s == TaskState.Started || s == TaskState.Downloading || s == TaskState.Waiting) {
				state = DownloadState.DOWNLOAD_IN_QUEUE;
			} else {
				state = DownloadState.DOWNLOAD_PAUSED;
				textRes = R.string.common_continue;
			}
		}
		if (state == DownloadState.DOWNLOAD_IN_QUEUE || state == DownloadState.DOWNLOAD_PAUSED) {
			// The progress value is scaled by 100 and truncated: 0.425 becomes 42, shown as "42%"
			// when no text resource was chosen.
			int percent = (int) (task.getProgress() * 100);
			progressBar.setVisibility(VISIBLE);
			progressBar.setProgress(percent);
			if (textRes < 0) {
				stateText.setText(percent + "%");
			}
		} else {
			progressBar.setVisibility(GONE);
		}
		// Resource ids are positive, so this skips only the -1 percentage case.
		if (textRes > 0) {
			stateText.setText(textRes);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored without app info or when AppUtil.isClickAllowed returns false.
		if (appInfo == null || !AppUtil.isClickAllowed()) {
			return;
		}
		if (state == DownloadState.COMPLETED) {
			if (downloadTask != null && AppUtils.startInstallTask(CornApplication.getInstance(), downloadTask.getSavePath())) {
				DownloadTaskFactory.reportInstall(appInfo.getPackageName(), source, sourceExtra);
			} else {
				// Reached when there is no task or the installer could not start. The task is
				// reset and the state recomputed so the button leaves COMPLETED, then the user is
				// told the package file is missing.
				DownloadTaskManager.getInstance().resetTask(downloadTask);
				updateState(downloadTask);
				AppUtil.showToast(R.string.download_notify_apk_miss);
			}
		} else if (state == DownloadState.INSTALLED) {
			AppUtils.launchApp(CornApplication.getInstance(), appInfo.getPackageName());
		} else if (state == DownloadState.TO_DOWNLOAD || state == DownloadState.TO_UPDATE) {
			// Builds a fresh task from appInfo and the source tags given to setSource; those tags
			// are also passed on install reports.
			DownloadTaskManager.getInstance().startTask(
					DownloadTaskFactory.createTask(appInfo.getDownloadIden(),
							appInfo.getName(), appInfo.getIconUrl(),
							appInfo.getFileSize(), appInfo.getPackageName(),
							appInfo.getVersionCode(), appInfo.getVersionName(),
							appInfo.getDownloadUrl(), source, sourceExtra));
		} else if (state == DownloadState.DOWNLOAD_PAUSED) {
			DownloadTaskManager.getInstance().resumeTask(appInfo.getDownloadIden());
		} else if (state == DownloadState.DOWNLOAD_IN_QUEUE) {
			DownloadTaskManager.getInstance().pauseTask(appInfo.getDownloadIden());
		}
	}

	/**
	 * 本应用安装或卸载后重新查询安装状态
	 */
	@Override
	public void onPackageChanged(int state, String packageName) {
		// Only events for this widget's package matter. Clearing the install state makes
		// updateState query the package manager again.
		if (appInfo != null && StringUtils.equals(appInfo.getPackageName(), packageName)) {
			appInfo.setInstallState(null);
			updateState(downloadTask);
		}
	}
}
