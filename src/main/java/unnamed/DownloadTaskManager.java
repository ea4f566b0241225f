/*
 * Keeps every download task keyed by its iden, runs at most three at once, and tells listeners
 * about each change. Tasks are loaded from the database at construction. startTask registers and
 * queues a task, and runTask starts its download. DownloadCallback reports back through
 * onTaskFinished, which frees the slot and, while MainActivity is active, starts the next waiting
 * task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.MainActivity;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.download.DownloadTaskEntity;
import com.mitanor.cornassit.main.mine.DownloadWifiNotifyActivity;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager {
	private static DownloadTaskManager instance = null;
	/**
	 * Insertion-ordered once loaded (a LinkedHashMap), so the waiting task picked next is the
	 * earliest one in the map.
	 */
	HashMap<String, DownloadTask> tasks;
	private AppListCallback packageListener = new PackageChangeHandler(this);
	DownloadDbManager dao = null;
	List<DownloadTaskListener> listeners = new ArrayList<DownloadTaskListener>();
	/**
	 * Tasks with a started download. runTask adds a task only while fewer than three are present,
	 * and onTaskFinished or pauseAll removes them.
	 */
	HashMap<String, DownloadTask> runningTasks = new HashMap<String, DownloadTask>();

	public static DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	private DownloadTaskManager() {
		dao = DownloadDbManager.getInstance();
		loadTasks();
		AppStateChangedDispatch.getInstance()
				.addListener(this.packageListener);
	}

	private void loadTasks() {
		tasks = new LinkedHashMap<String, DownloadTask>();
		List<DownloadTaskEntity> taskList = dao.loadAll();
		if (taskList != null) {
			DownloadTask dTask = null;
			for (DownloadTaskEntity e : taskList) {
				dTask = DownloadTask.fromEntity(e);
				tasks.put(dTask.getIden(), dTask);
			}
		}
	}

	/**
	 * True only when the task exists and has a non-empty iden, download URL and save path.
	 */
	public boolean isValidTask(DownloadTask task) {
		return task == null || StringUtils.isEmpty(task.getIden())
				|| StringUtils.isEmpty(task.getDownloadUrl())
				|| StringUtils.isEmpty(task.getSavePath()) ? false : true;
	}

	/**
	 * Keeps totalLength and any files on disk; only progress, current length and state are reset.
	 */
	public void resetTask(DownloadTask task) {
		if (task != null) {
			task.setProgress(0f);
			task.setCurLength(0L);
			task.setState(TaskState.Paused);
			dao.update(task);
		}

	}

	/**
	 * Returns true only when the task was queued. It returns false with no network, on a non-Wi-Fi
	 * network when downloads are Wi-Fi only, when the task is already running, or when a known
	 * task's final file already exists.
	 */
	public boolean startTask(DownloadTask task) {
		boolean result = false;

		if (isValidTask(task)) {
			Context ctx = CornApplication.getInstance();
			if (!NetworkUtils.isConnected(ctx)) {
				AppUtil.showToast(R.string.common_network_error);
			} else if (SettingsStore.getInstance().isDownloadJustOnWifi()
					&& !NetworkUtils.isWifi(CornApplication.getInstance())) {
				Intent intent = new Intent(ctx, DownloadWifiNotifyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} else {
				if (!runningTasks.containsKey(task.getIden())){
					if(tasks.containsKey(task.getIden())){
						if(FileUtil.fileExists(task.getSavePath())){
							return result;
						}
					}else{
						// A new task is stored and persisted. Any old file at its save path is
						// removed so it cannot be taken as finished.
						tasks.put(task.getIden(), task);
						dao.insert(task);
						if(FileUtil.fileExists(task.getSavePath())){
							FileUtil.deleteFile(task.getSavePath());
						}
						FileTypeHandler handler=FileTypeHandlerFactory.getHandler(task.getFileType());
						if(handler!=null)handler.onAdded(task);
					}
					task.setState(TaskState.Waiting);
					for (DownloadTaskListener listener : listeners) {
						listener.onAdded(task);
					}
					if(runningTasks.size()<3)runTask(task);
					result=true;
				}
			}
		}
		return result;
	}

	private void runTask(DownloadTask task){
		// The checks are repeated because onTaskFinished calls this directly; a task that fails
		// them stays Waiting.
		if((!SettingsStore.getInstance().isDownloadJustOnWifi()||NetworkUtils.isWifi(CornApplication.getInstance()))&&task.getState()==TaskState.Waiting&&runningTasks.size()<3){
			task.setState(TaskState.Started);
			runningTasks.put(task.getIden(), task);
			DownloadHandle<File> handle = new FileDownloader().download(
					task.getDownloadUrl(), task.getSavePath()+".tmp",true,
					new DownloadCallback(this, task));
			task.setHandle(handle);
		}
	}
	
	final void onTaskFinished(DownloadTask task){
		if(task!=null){
			runningTasks.remove(task.getIden());
			if(MainActivity.isActive){
				Iterator<String> it=tasks.keySet().iterator();
				DownloadTask t=null;
				while(it.hasNext()){
					t=tasks.get(it.next());
					// Only the first Waiting task is tried, so each finished task starts at most
					// one other.
					if(t.getState()==TaskState.Waiting){
						runTask(t);
						break;
					}
				}
			}
		}
	}
	
	public void pauseTask(String tid) {
		if (!StringUtils.isEmpty(tid)) {
			DownloadTask task = tasks.get(tid);
			if (task != null) {
				DownloadHandle<File> handle = task.getHandle();
				// A live download is only cancelled here. Any other task that is not Completed,
				// such as a Waiting one, is marked Paused at once, without a database update.
				if ((task.getState() == TaskState.Downloading || task.getState() == TaskState.Started)
						&& handle != null && !handle.isCancelled()) {
					handle.cancel();
				} else if (task.getState() != TaskState.Completed) {
					task.setState(TaskState.Paused);
					for(DownloadTaskListener listener:listeners){
						listener.onPaused(task);
					}
				}
			}
		}

	}

	public void resumeTask(String tid) {
		if (!StringUtils.isEmpty(tid)) {
			DownloadTask task = tasks.get(tid);
			if (task != null) {
				startTask(task);
			}
		}

	}

	public void deleteTask(String tid) {
		if (!StringUtils.isEmpty(tid)) {
			DownloadTask task = tasks.get(tid);
			if (task != null) {
				DownloadHandle<File> handle = task.getHandle();
				if ((task.getState() == TaskState.Downloading || task.getState() == TaskState.Started) && handle != null
						&& !handle.isCancelled()) {
					handle.cancel();
				}

				// Files and the database row are removed on a background thread, while the task
				// leaves the map and listeners hear of it right away.
				new Thread(new TaskDeleter(this,task)).start();
				tasks.remove(tid);
				for (DownloadTaskListener listener : listeners) {
					listener.onRemoved(task);
				}
			}
		}
	}

	public DownloadTask getTask(String tid) {
		return StringUtils.isEmpty(tid) ? null : tasks.get(tid);
	}

	public HashMap<String, DownloadTask> getAllTasks() {
		return tasks;
	}
	
	public void pauseAll(){
		Iterator<String> i=tasks.keySet().iterator();
		while(i.hasNext()){
			pauseTask(tasks.get(i.next()).getIden());
		}
		// All slots are freed at once, without waiting for cancel callbacks.
		runningTasks.clear();
	}

	public int getTaskCount() {
		return tasks != null ? tasks.size() : 0;
	}
	
	public int getUnfinishedCount(){
		int count=0;
		if(tasks!=null){
			TaskState state=null;
			for(Map.Entry<String, DownloadTask> entry:tasks.entrySet()){
				state=entry.getValue().getState();
				// Counts Started, Downloading, Waiting and Paused tasks: one Paused task and two
				// Completed ones give 1.
				if(state!=TaskState.Completed&&state!=TaskState.Invalid){
					count++;
				}
			}
		}
		return count;
	}

	public void addListener(DownloadTaskListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadTaskListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public static String getDownloadRoot() {
		return AppUtil.getCachePath() + "/download";
	}

	public static String getAppDownloadDir() {
		return getDownloadRoot() + "/app";
	}
}
