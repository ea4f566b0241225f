/*
 * Lists the download and install states an app entry can be in.
 */
package unnamed;

public enum DownloadState {
	TO_DOWNLOAD, TO_UPDATE, DOWNLOAD_PAUSED, DOWNLOAD_IN_QUEUE, COMPLETED, INSTALLED;
}
