/*
 * Holds one list row's views and keeps them in step with the row's download task. updateState
 * draws either a finished row (install or open) or a progress row (pause or continue), and records
 * the state that performAction later acts on. As a registered DownloadTaskListener it receives
 * events for every task but reacts only to those whose id matches the item it is currently bound
 * to. A click on the remove icon opens a confirmation dialog; a click on the state label runs the
 * action for the recorded state.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.common.view.AppIconView;

class DownloadViewHolder implements View.OnClickListener, DownloadTaskListener {
	final DownloadAdapter adapter;
	DownloadItem item;
	/**
	 * Last state drawn by updateState; it decides what performAction does.
	 */
	DownloadState state;
	TextView nameView;
	TextView stateView;
	TextView sizeView;
	ProgressBar progressBar;
	TextView versionView;
	TextView progressView;
	AppIconView iconView;
	View removeView;

	/**
	 * Created once per holder. It reads item at click time, so it acts on whichever task the row
	 * shows at that moment.
	 */
	private ButtonClickListener dialogListener;

	DownloadViewHolder(DownloadAdapter adapter) {
		this.adapter = adapter;
		dialogListener = new RemoveDialogListener(this);
	}

	/**
	 * A null state, or any state other than COMPLETED and INSTALLED, draws a progress row and
	 * replaces the state with one derived from the task's TaskState.
	 */
	public void updateState(DownloadState state) {
		DownloadTask task = this.item.task;
		int textID = 0;
		if (state == DownloadState.COMPLETED
				|| state == DownloadState.INSTALLED) {
			// download has completed
			if (state == DownloadState.COMPLETED) {
				textID = R.string.common_install;
			} else {
				textID = R.string.common_open;
			}

			String size = task.getFileSize();
			this.sizeView.setText(size == null ? "" : size);

			this.progressBar.setVisibility(View.GONE);
			this.progressView.setVisibility(View.INVISIBLE);

			this.versionView.setVisibility(View.VISIBLE);
			String version = task.getAdditionValue("versionName");
			this.versionView.setText(adapter.context.getText(R.string.download_manager_version)  + (version == null ? "" : version));
		} else {
			// download progress
			float progress = task.getProgress();
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBar.setProgress((int) (progress * 100));
			Long curLen = task.getCurLength();
			Long totalLen = task.getTotalLength();

			// Missing lengths are formatted as zero instead of failing when unboxing null.
			this.sizeView
					.setText(FileUtil.formatFileSize(curLen != null ? curLen : 0)
							+ "/"
							+ FileUtil.formatFileSize(totalLen != null ? totalLen
									: 0));
			this.versionView.setVisibility(View.GONE);
			this.progressView.setVisibility(View.VISIBLE);
			TaskState s = task.getState();
			// Started, Downloading and Waiting count as running and offer pause. Every other task
			// state, failures included, is shown as paused and offers continue.
			if (s == TaskState.Started || s == TaskState.Downloading || s == TaskState.Waiting) {
				state = DownloadState.DOWNLOAD_IN_QUEUE;
				textID = R.string.common_pause;
				this.progressView
						.setText((this.progressBar.getProgress() + "") + "%");
			} else {
				state = DownloadState.DOWNLOAD_PAUSED;
				textID = R.string.common_continue;
				this.progressView.setText(this.adapter.context
						.getString(R.string.common_has_paused));
			}
		}
		this.state = state;
		if (textID > 0) {
			this.stateView.setText(textID);
		}
	}

	@Override
	public void onClick(View view) {
		if(AppUtil.isClickAllowed() == false) {
			return;
		}
		if(view.getId() == R.id.iv_remove) {
			AnalyticsManager.getInstance().recordClick("iv_remove", item.task.getAdditionValue("pkgName"));
			showRemoveDialog();
		} else {
			AnalyticsManager.getInstance().recordClick("", item.task.getAdditionValue("pkgName"));
			performAction();
		}
	}

	private void showRemoveDialog() {
		CommonAlertDialog dialog = new CommonAlertDialog(adapter.context);
		dialog.showLeftButton(R.string.common_cancel);
		dialog.showRightButton(R.string.common_confirm);
		dialog.setContentText(String.format(adapter.context.getString(R.string.download_manager_remove_confirm), item.task.getTitle()));
		dialog.setListener(dialogListener);
		dialog.show();
	}

	/**
	 * Maps the recorded state to one action: install the saved file, launch the package, or resume
	 * or pause the task by its id.
	 */
	private void performAction() {
		DownloadTask task = item.task;
		if (this.state == DownloadState.COMPLETED) {
			// launch install progress
			AppUtils.startInstallTask(CornApplication.getInstance(), task.getSavePath()); 
		} else if (state == DownloadState.INSTALLED) {
			// quick start
			String packageName = task.getAdditionValue("pkgName");
			if(packageName != null) {
				AppUtils.launchApp(CornApplication.getInstance(), packageName);
			}
		} else if (state == DownloadState.DOWNLOAD_PAUSED) {
			DownloadTaskManager.getInstance().resumeTask(task.getIden());
		} else if (state == DownloadState.DOWNLOAD_IN_QUEUE) {
			// Pause
			DownloadTaskManager.getInstance().pauseTask(task.getIden());
		}
	}

	/**
	 * Events other than completion pass null, so the row is redrawn from the task's current
	 * TaskState.
	 */
	@Override
	public void onAdded(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			updateState(null);
		}
	}

	@Override
	public void onStarted(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			updateState(null);
		}
	}

	@Override
	public void onProgress(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			updateState(null);
		}
	}

	@Override
	public void onPaused(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			updateState(null);
		}
	}

	@Override
	public void onCompleted(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			updateState(DownloadState.COMPLETED);
		}
	}
	@Override
	public void onFailed(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			updateState(null);
		}
	}
	/**
	 * Drops the bound item from the shared list, then refreshes the count and the list. The holder
	 * stays registered and is reused for other rows.
	 */
	@Override
	public void onRemoved(DownloadTask data) {
		if (data != null && isSameTask(data.getIden())) {
			this.adapter.items.remove(this.item);
			this.adapter.countListener.updateCount(this.adapter.items.size());
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Compares the given id with the id of the currently bound task using StringUtils.isEqual.
	 */
	private boolean isSameTask(String taskIden) {
		return StringUtils.isEqual(this.item.task.getIden(), taskIden);
	}
}
