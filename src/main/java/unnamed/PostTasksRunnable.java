/*
 * Runs on the fragment's handler and applies a loaded task map to the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class PostTasksRunnable implements Runnable {

	final LoadTasksRunnable loader;
	private final HashMap taskMap;

	PostTasksRunnable(LoadTasksRunnable loader, HashMap map) {
		this.loader = loader;
		this.taskMap=map;
	}

	@Override
	public void run() {
		// Skips applying the results once the fragment is detached from its activity.
		if(this.loader.fragment.getActivity() == null)
			return;
		// Map values become the list in HashMap iteration order, which is unspecified.
		this.loader.fragment.tasks = new ArrayList<DownloadTask>();
		for (Object str : taskMap.keySet()) {
			this.loader.fragment.tasks.add((DownloadTask) taskMap.get(str));
		}
		this.loader.fragment.adapter.setTasks(this.loader.fragment.tasks);
		// Clearing the guard allows the next startLoading call to run.
		this.loader.fragment.loadThread = null;
	}
}
