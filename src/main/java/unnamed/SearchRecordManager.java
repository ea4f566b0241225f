/*
 * Singleton that stores search history records in the app's SQLite database through the generated
 * DAO classes. The field initializers open a writable database and build the session when the
 * instance is first created. Each operation ignores a null entity, and any database exception is
 * printed rather than thrown.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.corn.DaoMaster;
import com.mitanor.cornassit.main.data.dao.corn.DaoSession;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntity;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntityDao;

import java.util.List;

public class SearchRecordManager {
	private static SearchRecordManager instance = null;
	/**
	 * Field initializers run inside the private constructor, so the database is opened on
	 * whichever thread first calls getInstance.
	 */
	private SQLiteDatabase database = new DaoMaster.DevOpenHelper(CornApplication.getInstance(), "corn.db", null).getWritableDatabase();
	private DaoMaster daoMaster = new DaoMaster(database);
	private DaoSession daoSession = daoMaster.newSession();
	private SearchRecordEntityDao recordDao = this.daoSession.getSearchRecordEntityDao();

	public static SearchRecordManager getInstance() {
		if (instance == null) {
			instance = new SearchRecordManager();
		}
		return instance;
	}

	private SearchRecordManager() {
	}

	public void insertRecord(SearchRecordEntity entity) {
		if (entity == null)
			return;
		try {
			this.recordDao.insert(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteRecord(SearchRecordEntity entity) {
		if (entity == null)
			return;
		try {
			this.recordDao.delete(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<SearchRecordEntity> loadRecords() {
		List<SearchRecordEntity> list = null;
		try {
			// Results are ordered newest first by descending id. If the query throws, the method
			// returns null, not an empty list.
			list = this.recordDao.queryBuilder().orderDesc(SearchRecordEntityDao.Properties.Id).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void clearRecords() {
		try {
			this.recordDao.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
