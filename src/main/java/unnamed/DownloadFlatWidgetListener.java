/*
 * Keeps a CommonDownloadFlatWidget in step with a download task by passing the task to updateState
 * on each lifecycle event, from added through progress to completed or failed.
 */
package unnamed;

import com.mitanor.cornassit.main.common.CommonDownloadFlatWidget;

public class DownloadFlatWidgetListener implements DownloadTaskListener {
    final CommonDownloadFlatWidget widget;

    public DownloadFlatWidgetListener(CommonDownloadFlatWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAdded(DownloadTask task) {
        widget.updateState(task);
    }

    @Override
    public void onStarted(DownloadTask task) {
        widget.updateState(task);
    }

    @Override
    public void onProgress(DownloadTask task) {
        widget.updateState(task);
    }

    @Override
    public void onPaused(DownloadTask task) {
        widget.updateState(task);
    }

    @Override
    public void onCompleted(DownloadTask task) {
        widget.updateState(task);
    }

    @Override
    public void onFailed(DownloadTask task) {
        widget.updateState(task);
    }

    @Override
    public void onRemoved(DownloadTask task) {
        // Removal passes null instead of the task, so the widget is updated as having no task.
        widget.updateState(null);
    }
}
