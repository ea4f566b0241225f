/*
 * Fetches all tasks from DownloadTaskManager. Unless the running thread was interrupted, it posts
 * them to the fragment's handler, where PostTasksRunnable applies them.
 */
package unnamed;

import java.util.HashMap;

class LoadTasksRunnable implements Runnable{
	final DownloadManagerFragment fragment;

	LoadTasksRunnable(DownloadManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		HashMap<String ,DownloadTask> map = DownloadTaskManager.getInstance().getAllTasks();
		if(!Thread.interrupted())
			this.fragment.handler.post(new PostTasksRunnable(this, map));
	}
	
	
	
}
