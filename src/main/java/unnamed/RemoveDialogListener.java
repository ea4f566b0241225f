package unnamed;

import android.content.DialogInterface;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

/**
 * Handles the remove confirmation dialog for one row holder.
 */
class RemoveDialogListener implements ButtonClickListener {
	final DownloadViewHolder holder;

	RemoveDialogListener(DownloadViewHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int buttonID) {
		// buttonID 2 records the click and deletes the task the holder is bound to at click time.
		// Every button, including this one, dismisses the dialog.
		if (buttonID == 2) {
			// 确定
			AnalyticsManager.getInstance()
					.recordClick("BTN_RIGHT", "");
			DownloadTaskManager.getInstance().deleteTask(
					this.holder.item.task.getIden());
		}
		dialog.dismiss();
	}
}
