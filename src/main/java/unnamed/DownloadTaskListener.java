/*
 * Callbacks for download task events, fired by DownloadTaskManager and DownloadCallback on each
 * registered listener.
 */
package unnamed;

public interface DownloadTaskListener {
	void onAdded(DownloadTask task);

	void onStarted(DownloadTask task);

	void onProgress(DownloadTask task);

	void onPaused(DownloadTask task);

	void onCompleted(DownloadTask task);

	void onFailed(DownloadTask task);

	void onRemoved(DownloadTask task);
}
