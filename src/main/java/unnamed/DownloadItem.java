/*
 * Pairs a download task with its cached install state; null means the state has not been checked
 * yet.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

class DownloadItem {
	public DownloadTask task;
	public AppBaseInfo.InstallState installState;
}
