/*
 * Lazily created single instance that opens download.db once and wraps the task DAO. Each
 * operation catches and prints its own exceptions, so callers never see them. On failure loadAll
 * returns null, and insert, delete and update do nothing when given a null task.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.download.DaoMaster;
import com.mitanor.cornassit.main.data.dao.download.DaoSession;
import com.mitanor.cornassit.main.data.dao.download.DownloadTaskEntity;
import com.mitanor.cornassit.main.data.dao.download.DownloadTaskEntityDao;

import java.util.List;

public class DownloadDbManager {
	private static DownloadDbManager instance = null;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private DownloadTaskEntityDao taskDao;
	private SQLiteDatabase db;

	public static DownloadDbManager getInstance() {
		if (instance == null) {
			instance = new DownloadDbManager();
		}
		return instance;
	}

	/**
	 * Opening a writable database here means the first getInstance call does the disk work.
	 */
	private DownloadDbManager() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				CornApplication.getInstance(), "download.db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		taskDao = daoSession.getDownloadTaskEntityDao();
	}

	public List<DownloadTaskEntity> loadAll() {
		List<DownloadTaskEntity> taskList = null;
		try {
			taskList = taskDao.queryBuilder().list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}

	public void insert(DownloadTask task) {
		if (task != null) {
			try {
				taskDao.insert(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void delete(DownloadTask task) {
		if (task != null) {
			try {
				taskDao.delete(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used after every state change that must survive a restart: pause, cancel, failure,
	 * completion and reset.
	 */
	public void update(DownloadTask task) {
		if (task != null) {
			try {
				taskDao.update(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
