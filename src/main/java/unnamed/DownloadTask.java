/*
 * Extends the stored task entity with an in-memory state and the live download handle. fromEntity
 * rebuilds a task from a row, and updateProgress and setState keep progress in step with the
 * state. The addition methods keep a string map as JSON text in the entity's addition field.
 */
package unnamed;

import com.mitanor.cornassit.main.data.dao.download.DownloadTaskEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DownloadTask extends DownloadTaskEntity {
	private TaskState state = TaskState.Invalid;
	private DownloadHandle<File> handle;

	public DownloadTask(String iden, int fileType, String title,
			String thumbPath, String fileSize, String savePath,
			String downloadUrl) {
		setIden(iden);
		setFileType(fileType);
		setTitle(title);
		setThumbPath(thumbPath);
		setFileSize(fileSize);
		setSavePath(savePath);
		setProgress(0f);
		setCurLength(0L);
		setTotalLength(0L);
		setDownloadUrl(downloadUrl);
	}

	/**
	 * Null numbers in the row become zero. A task whose final file exists is Completed and
	 * anything else is Paused, so a download cut off mid-run comes back Paused.
	 */
	static DownloadTask fromEntity(DownloadTaskEntity e) {
		DownloadTask tTask = new DownloadTask(e.getIden(), e.getFileType(),
				e.getTitle(), e.getThumbPath(), e.getFileSize(),
				e.getSavePath(), e.getDownloadUrl());
		tTask.setAddition(e.getAddition());
		Float progress = e.getProgress();
		tTask.setProgress(progress != null ? progress : 0f);
		Long curLength = e.getCurLength();
		tTask.setCurLength(curLength != null ? curLength : 0l);
		Long totalLenght = e.getTotalLength();
		tTask.setTotalLength(totalLenght != null ? totalLenght : 0l);
		if (FileUtil.fileExists(tTask.getSavePath())) {
			tTask.setState(TaskState.Completed);
		} else {
			tTask.setState(TaskState.Paused);
		}
		return tTask;
	}

	public TaskState getState() {
		return state;
	}

	void setState(TaskState s) {
		this.state = s;
		if (state == TaskState.Completed) {
			setProgress(1f);
		}
	}

	void updateProgress(long cur, long total) {
		setCurLength(cur);
		setTotalLength(total);
		// Progress is a fraction from 0 to 1: cur 512 of total 2048 gives 0.25, and a total of 0
		// gives 0.
		setProgress(total > 0 ? (float) cur / (float) total : 0f);
	}

	/**
	 * Empty values are ignored. The whole map is re-read, updated and written back, so an
	 * unreadable existing addition is replaced by a map holding only this entry.
	 */
	public void putAddition(String name, String value) {
		if (!StringUtils.isEmpty(value)) {
			try {
				HashMap<String, String> map = getAdditionMap();
				if (map == null) {
					map = new HashMap<String, String>();
				}
				map.put(name, value);
				setAddition(new JSONObject(map).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when addition is empty or not valid JSON. Each value is turned into its string
	 * form, so the number 12 becomes "12".
	 */
	public HashMap<String, String> getAdditionMap() {
		HashMap<String, String> map = null;
		try {
			String addition = getAddition();
			if (!StringUtils.isEmpty(addition)) {
				map = new HashMap<String, String>();
				JSONObject obj = new JSONObject(addition);
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String key = it.next();
					map.put(key, obj.get(key).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	public String getAdditionValue(String name) {
		try {
			HashMap<String, String> map = getAdditionMap();
			if (map != null) {
				return map.get(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void setHandle(DownloadHandle<File> h) {
		this.handle = h;
	}

	DownloadHandle<File> getHandle() {
		return this.handle;
	}
}
