package unnamed;

import android.widget.BaseAdapter;

import com.mitanor.cornassit.main.common.CommonDownloadWidget;

/**
 * Redraws the widget on events of the task bound to its app: running events derive the state from
 * the task, completion shows install, removal shows download again and refreshes its list.
 */
public class WidgetDownloadListener implements DownloadTaskListener {
	final CommonDownloadWidget widget;

	public WidgetDownloadListener(CommonDownloadWidget widget) {
		this.widget = widget;
	}

	private boolean matches(DownloadTask task) {
		return task != null
				&& CommonDownloadWidget.matchesDownloadIden(widget, task.getIden());
	}

	private void redraw(DownloadTask task) {
		if (matches(task)) {
			widget.updateState(null);
		}
	}

	@Override
	public void onAdded(DownloadTask task) {
		redraw(task);
	}

	@Override
	public void onStarted(DownloadTask task) {
		redraw(task);
	}

	@Override
	public void onProgress(DownloadTask task) {
		redraw(task);
	}

	@Override
	public void onPaused(DownloadTask task) {
		redraw(task);
	}

	@Override
	public void onCompleted(DownloadTask task) {
		if (matches(task)) {
			widget.updateState(DownloadState.COMPLETED);
		}
	}

	@Override
	public void onFailed(DownloadTask task) {
		redraw(task);
	}

	@Override
	public void onRemoved(DownloadTask task) {
		if (matches(task)) {
			widget.updateState(DownloadState.TO_DOWNLOAD);
			BaseAdapter adapter = CommonDownloadWidget.getAdapter(widget);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
