package unnamed;

import android.widget.BaseAdapter;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;

/**
 * Redraws the button on events of the task bound to its app. Running events derive the state from
 * the task; completion and removal bind the button again and refresh its list.
 */
public class DownloadButtonTaskListener implements DownloadTaskListener {
	final DownloadButton button;

	public DownloadButtonTaskListener(DownloadButton button) {
		this.button = button;
	}

	private boolean matches(DownloadTask task) {
		return task != null && DownloadButton.matchesIdenOf(button, task.getIden());
	}

	private void redraw(DownloadTask task) {
		if (matches(task)) {
			DownloadButton.setState(button, null);
		}
	}

	private void rebind(DownloadTask task, boolean removed) {
		if (matches(task)) {
			AppBaseInfo appInfo = DownloadButton.getAppInfo(button);
			button.updateState(appInfo, removed ? null : task);
			BaseAdapter adapter = DownloadButton.getAdapter(button);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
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
		rebind(task, false);
	}

	@Override
	public void onFailed(DownloadTask task) {
		redraw(task);
	}

	@Override
	public void onRemoved(DownloadTask task) {
		rebind(task, true);
	}
}
