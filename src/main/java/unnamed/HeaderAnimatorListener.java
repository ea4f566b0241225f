/*
 * Keeps the main header's download count current: add, complete and remove events refresh it
 * through MainHeaderView.refreshDownloadCount, while start, progress, pause and failure events
 * leave it unchanged.
 */
package unnamed;

import com.mitanor.cornassit.main.MainHeaderView;

public class HeaderAnimatorListener implements DownloadTaskListener {
    final MainHeaderView header;

    public HeaderAnimatorListener(MainHeaderView headerView) {
        this.header = headerView;
    }

    @Override
    public void onAdded(DownloadTask oldTask) {
        MainHeaderView.refreshDownloadCount(this.header);
    }

    @Override
    public void onStarted(DownloadTask task) {
    }

    @Override
    public void onProgress(DownloadTask task) {
    }

    @Override
    public void onPaused(DownloadTask task) {
    }

    @Override
    public void onCompleted(DownloadTask task) {
        MainHeaderView.refreshDownloadCount(this.header);
    }

    @Override
    public void onFailed(DownloadTask task) {
    }

    @Override
    public void onRemoved(DownloadTask task) {
        MainHeaderView.refreshDownloadCount(this.header);
    }
}
