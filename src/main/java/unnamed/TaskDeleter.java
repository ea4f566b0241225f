/*
 * Run on its own thread by deleteTask. It deletes a task's partial .tmp file, then its final file,
 * then its database row.
 */
package unnamed;

class TaskDeleter implements Runnable {
  final DownloadTaskManager owner;

  private final DownloadTask task;

  TaskDeleter(DownloadTaskManager owner, DownloadTask task) {
   this.owner = owner;
   this.task = task;
  }

  @Override
  public void run() {
   FileUtil.deleteFile(this.task.getSavePath() + ".tmp");
   FileUtil.deleteFile(this.task.getSavePath());
   this.owner.dao.delete(this.task);
  }
}
