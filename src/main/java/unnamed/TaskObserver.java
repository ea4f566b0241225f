package unnamed;

/**
 * Listens to DownloadTaskManager for the fragment and reloads the whole list only when a task is
 * added. Other events are left to the row holders.
 */
class TaskObserver implements DownloadTaskListener {
	final DownloadManagerFragment fragment;

	TaskObserver(DownloadManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAdded(DownloadTask data) {
		this.fragment.startLoading();
	}

	@Override
	public void onStarted(DownloadTask data) {
	}

	@Override
	public void onProgress(DownloadTask data) {

	}

	@Override
	public void onPaused(DownloadTask data) {
	}

	@Override
	public void onFailed(DownloadTask data) {

	}

	@Override
	public void onCompleted(DownloadTask data) {
	}

	@Override
	public void onRemoved(DownloadTask data) {
	}

}
