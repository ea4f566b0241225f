/*
 * Turns download events for one task into task state changes, database updates and listener calls
 * on the owning DownloadTaskManager. Cancel, failure and success each persist the task and call
 * onTaskFinished. That frees the task's running slot and may start the next waiting task.
 */
package unnamed;

import java.io.File;

class DownloadCallback extends DownloadCallbackBase<File> {
 final DownloadTaskManager owner;

 private DownloadTask task;

 DownloadCallback(DownloadTaskManager owner, DownloadTask task) {
  this.owner = owner;
  this.task = task;
 }

 @Override
 public void onStart() {
  super.onStart();
  this.task.setState(TaskState.Started);
  DownloadNotifier.getInstance().showNotification(
    this.task.getTitle(), this.owner.runningTasks.size(), true);
  for (DownloadTaskListener listener : this.owner.listeners) {
   listener.onStarted(this.task);
  }
 }

 @Override
 public void onCancelled() {
  super.onCancelled();
  this.task.setState(TaskState.Paused);
  this.owner.dao.update(this.task);
  this.owner.onTaskFinished(this.task);
  for (DownloadTaskListener listener : this.owner.listeners) {
   listener.onPaused(this.task);
  }
 }

 @Override
 public void onLoading(long total, long current, boolean isUploading) {
  super.onLoading(total, current, isUploading);
  this.task.setState(TaskState.Downloading);
  this.task.updateProgress(current, total);
  for (DownloadTaskListener listener : this.owner.listeners) {
   listener.onProgress(this.task);
  }
 }

 /**
  * A failure leaves the task Paused, as a cancel does, so it can be resumed; listeners get
  * onFailed instead of onPaused.
  */
 @Override
 public void onFailure(HttpError error, String msg) {
  this.task.setState(TaskState.Paused);
  this.owner.dao.update(this.task);
  this.owner.onTaskFinished(this.task);
  for (DownloadTaskListener listener : this.owner.listeners) {
   listener.onFailed(this.task);
  }
 }

 @Override
 public void onSuccess(HttpResponse<File> response) {
  this.task.setState(TaskState.Completed);
  this.owner.dao.update(this.task);
  // The slot is freed before the rename, so the notification count below already leaves this task
  // out.
  this.owner.onTaskFinished(this.task);
  // The download is written to savePath plus .tmp. Only a finished download takes the final name,
  // which is what fromEntity and startTask test for.
  FileUtil.renameFile(this.task.getSavePath() + ".tmp",
    this.task.getSavePath());
  FileTypeHandler handler = FileTypeHandlerFactory.getHandler(this.task
    .getFileType());
  if (handler != null) handler.onCompleted(this.task);
  DownloadNotifier.getInstance().showNotification(this.task.getTitle(),
    this.owner.runningTasks.size(), false);

  for (DownloadTaskListener listener : this.owner.listeners) {
   listener.onCompleted(this.task);
  }
 }

}
