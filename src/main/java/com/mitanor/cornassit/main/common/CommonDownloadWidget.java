/*
 * Draws an app's status in a list row, either as a labelled button (open, update, install,
 * download) or as a circular progress view, and acts on taps. bind() works out a DownloadState
 * from the app's install state, the installed package version and any download task, then hands it
 * to updateState(), which picks the label and style or falls through to task progress. onClick
 * reads the stored state to choose between install, launch, start, resume and pause. While
 * attached to a window the widget listens to the download task manager and the app-state
 * dispatcher. A package change for its app clears the install state and rebinds.
 */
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

import unnamed.AppListCallback;
import unnamed.DownloadState;
import unnamed.DownloadTask;
import unnamed.DownloadTaskFactory;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTaskManager;
import unnamed.FileUtils;
import unnamed.AppUtil;
import unnamed.AppUtils;
import unnamed.StringUtils;
import unnamed.TaskState;
import unnamed.WidgetDownloadListener;

/**
 * 下载状态,进度控件
 * 
 */
public class CommonDownloadWidget extends FrameLayout implements
		View.OnClickListener, AppListCallback {

	private TextView statusText;
	private DownloadProgressCircleView progressCircle;
	/**
	 * Holds the state last set by updateState, which may be in-queue or paused after the progress
	 * branch; onClick reads it to pick an action.
	 */
	private DownloadState state;
	/**
	 * statSource and statPosition go to reportInstall and createTask. They stay null unless
	 * setStatInfo is called before the first click.
	 */
	private String statSource;
	private String statPosition;

	private AppBaseInfo appInfo;
	private DownloadTask downloadTask;
	private BaseAdapter adapter;
	/**
	 * Each widget has its own listener, added on attach and removed on detach.
	 */
	private DownloadTaskListener downloadListener = new WidgetDownloadListener(this);

	/**
	 * Returns the adapter given to the last bind call, or null before any bind.
	 */
	public static BaseAdapter getAdapter(CommonDownloadWidget widget) {
		return widget.adapter;
	}

	public CommonDownloadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflating with attachToRoot true puts the layout's views inside this frame, so the
		// findViewById calls below find them.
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
		// Paired with the removals in onDetachedFromWindow, so the two singletons hold these
		// listeners only while the view is attached.
		DownloadTaskManager.getInstance().addListener(downloadListener);
		AppStateChangedDispatch.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DownloadTaskManager.getInstance().removeListener(downloadListener);
		AppStateChangedDispatch.getInstance().removeListener(this);
	}

	/**
	 * appInfo must be non-null because it is read straight away. A null newState left at the end
	 * makes updateState show task progress instead of a label.
	 */
	public void bind(AppBaseInfo appInfo, DownloadTask downloadTask,
			BaseAdapter adapter) {
		this.downloadTask = downloadTask;
		this.appInfo = appInfo;
		this.adapter = adapter;
		DownloadState newState = null;
		if (appInfo.getInstallState() == AppBaseInfo.InstallState.INSTALLED) {
			newState = DownloadState.INSTALLED;
		} else if (appInfo.getInstallState() == null) {
			appInfo.setInstallState(AppBaseInfo.InstallState.UNINSTALLED);
			PackageInfo info = AppUtils.getPackageInfoOrNull(getContext(),
					appInfo.getPackageName());
			if (info != null) {
				if (info.versionCode >= appInfo.getVersionCode()) {
					appInfo.setInstallState(AppBaseInfo.InstallState.INSTALLED);
					newState = DownloadState.INSTALLED;
				} else {
					appInfo.setInstallState(AppBaseInfo.InstallState.CAN_UPGRADE);
				}
			}
		}
		// With a task, a saved file gives COMPLETED. A missing file at full progress resets the
		// task. Any other task leaves newState null for the progress view. With no task the state
		// is TO_UPDATE or TO_DOWNLOAD.
		if (appInfo.getInstallState() != AppBaseInfo.InstallState.INSTALLED) {
			if (downloadTask != null) {
				if (FileUtils.exists(downloadTask.getSavePath())) {
					newState = DownloadState.COMPLETED;
				} else if (downloadTask.getProgress().floatValue() == 1.0F) {
					// The download reached 1.0 but its file is gone, so the task is reset and
					// newState stays null.
					DownloadTaskManager.getInstance().resetTask(downloadTask);
				}
			} else {
				newState = appInfo.getInstallState() == AppBaseInfo.InstallState.CAN_UPGRADE ? DownloadState.TO_UPDATE
						: DownloadState.TO_DOWNLOAD;
			}
		}

		updateState(newState);
	}

	/**
	 * Only INSTALLED, TO_UPDATE, COMPLETED and TO_DOWNLOAD set a label. null, DOWNLOAD_IN_QUEUE
	 * and DOWNLOAD_PAUSED all fall through to the progress branch.
	 */
	public void updateState(DownloadState newState) {
		Resources res = getResources();
		int resourceId = -1;
		ColorStateList colorList;
		if (newState == DownloadState.INSTALLED) {
			resourceId = R.string.common_open;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn);
			colorList = res.getColorStateList(R.color.common_list_item_btn_text);
			statusText.setTextColor(colorList);
		} else if (newState == DownloadState.TO_UPDATE) {
			resourceId = R.string.common_update;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn);
			colorList = res.getColorStateList(R.color.common_list_item_btn_text);
			statusText.setTextColor(colorList);
		} else if (newState == DownloadState.COMPLETED) {
			resourceId = R.string.common_install;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn_install);
			colorList = res.getColorStateList(R.color.common_list_item_btn_install_text);
			statusText.setTextColor(colorList);
		} else if (newState == DownloadState.TO_DOWNLOAD) {
			resourceId = R.string.common_download;
			statusText.setBackgroundResource(R.drawable.common_list_item_btn);
			colorList = res.getColorStateList(R.color.common_list_item_btn_text);
			statusText.setTextColor(colorList);
		} else {
			// If none was bound, the task is looked up by download iden. If it is still missing,
			// newState stays as passed and no progress update happens.
			if (downloadTask == null) {
				downloadTask = DownloadTaskManager.getInstance().getTask(
						appInfo.getDownloadIden());
			}
			if (downloadTask != null) {
				TaskState state = downloadTask.getState();
				// The task states Started, Downloading and Waiting become DOWNLOAD_IN_QUEUE; any
				// other task state becomes DOWNLOAD_PAUSED.
				newState = (state == TaskState.Started
						|| state == TaskState.Downloading || state == TaskState.Waiting) ? DownloadState.DOWNLOAD_IN_QUEUE
						: DownloadState.DOWNLOAD_PAUSED;
				progressCircle.updateProgress(newState, downloadTask.getProgress());
			}
		}

		state = newState;
		// resourceId is still -1 after the progress branch, so the text is hidden and the circle
		// is shown.
		if (resourceId > 0) {
			statusText.setVisibility(VISIBLE);
			statusText.setText(resourceId);
			progressCircle.setVisibility(INVISIBLE);
		} else {
			progressCircle.setVisibility(VISIBLE);
			statusText.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Returns false when no app has been bound yet.
	 */
	public static boolean matchesDownloadIden(CommonDownloadWidget widget, String iden) {
		return widget.matchesIden(iden);
	}

	private boolean matchesIden(String iden) {
		return appInfo == null ? false : StringUtils.isSame(
				appInfo.getDownloadIden(), iden);
	}

	@Override
	public void onClick(View v) {
		// Every action, including open and install, runs only when the network check passes.
		if (AppUtil.checkNetwork()) {
			if (state == DownloadState.COMPLETED) {
				// Installs only if the APK at the save path is usable. Otherwise the task is
				// reset, the view falls back to progress through updateState(null), and a toast is
				// shown.
				if (downloadTask != null
						&& AppUtils.isApkAvailable(
								CornApplication.getInstance(),
								downloadTask.getSavePath())) {
					DownloadTaskFactory.reportInstall(appInfo.getPackageName(),
							statSource, statPosition);
					AppUtils.startInstallTask(CornApplication.getInstance(),
							downloadTask.getSavePath());
				} else {
					DownloadTaskManager.getInstance().resetTask(downloadTask);
					updateState(null);
					AppUtil.showToast(R.string.download_notify_apk_miss);
				}
			} else if (state == DownloadState.INSTALLED) {
				AppUtils.launchApp(CornApplication.getInstance(),
						appInfo.getPackageName());
			} else if (state == DownloadState.TO_DOWNLOAD
					|| state == DownloadState.TO_UPDATE) {
				// Starts a new task built from the bound app's fields and the stat info.
				DownloadTaskManager.getInstance().startTask(
						DownloadTaskFactory.createTask(appInfo.getDownloadIden(),
								appInfo.getName(), appInfo.getIconUrl(),
								appInfo.getFileSize(),
								appInfo.getPackageName(),
								appInfo.getVersionCode(),
								appInfo.getVersionName(),
								appInfo.getDownloadUrl(), statSource,
								statPosition));
			} else if (state == DownloadState.DOWNLOAD_PAUSED) {
				// Paused downloads resume and queued ones pause; this method does not change the
				// stored state itself.
				DownloadTaskManager.getInstance().resumeTask(appInfo.getDownloadIden());
			} else if (state == DownloadState.DOWNLOAD_IN_QUEUE) {
				DownloadTaskManager.getInstance()
						.pauseTask(appInfo.getDownloadIden());
			}
		}
	}

	@Override
	public void onPackageChanged(int state, String packageName) {
		// Only events for this widget's package count. Clearing the install state makes bind query
		// the installed package again.
		if (!StringUtils.isEmpty(packageName) && appInfo != null
				&& StringUtils.isSame(appInfo.getPackageName(), packageName)) {
			appInfo.setInstallState(null);
			bind(appInfo, downloadTask, adapter);
		}
	}

}
