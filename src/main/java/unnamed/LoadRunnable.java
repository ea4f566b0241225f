/*
 * Checks whether the task's URL already has a file in the disk cache and refreshes the
 * dispatcher's executors. It then queues the task on networkExecutor if the file is cached, or on
 * ioExecutor if not.
 */
package unnamed;

import java.io.File;

class LoadRunnable implements Runnable {
	
	final TaskDispatcher owner;

	private final LoadTask task;
	
	LoadRunnable(TaskDispatcher owner, LoadTask task) {
		this.owner = owner;
		this.task = task;
	}
	
	
	@Override
	public void run() {
		
		File cacheFile = owner.config.diskCache.getFile(task.getUrl());
		boolean isCached = (cacheFile != null && cacheFile.exists());
		
		owner.refreshExecutors();
		if(isCached) {
			owner.networkExecutor.execute(task);
		}
		else {
			owner.ioExecutor.execute(task);
		}
	}
}
