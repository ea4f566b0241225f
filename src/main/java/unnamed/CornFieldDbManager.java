/*
 * Wraps one greenDAO session on the writable cornfield.db database and exposes load-all, bulk
 * insert and delete-all for CornFieldInfoEntity rows. The single instance is created on the first
 * getInstance call and opens the database in its constructor. Each operation catches exceptions
 * and only prints them.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.cornfield.CornFieldInfoEntity;
import com.mitanor.cornassit.main.data.dao.cornfield.CornFieldInfoEntityDao;
import com.mitanor.cornassit.main.data.dao.cornfield.DaoMaster;
import com.mitanor.cornassit.main.data.dao.cornfield.DaoSession;

import java.util.List;

public class CornFieldDbManager {
	
	private static CornFieldDbManager instance = null;

	private SQLiteDatabase database;
	
	private DaoMaster daoMaster;
	
	private DaoSession daoSession;
	
	private CornFieldInfoEntityDao entityDao;
	
	public static CornFieldDbManager getInstance() {
		if (instance == null) {
			instance = new CornFieldDbManager();
		}
		return instance;
	}

	
	/**
	 * The database is opened here, on whichever thread first calls getInstance.
	 */
	private CornFieldDbManager() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				CornApplication.getInstance(), "cornfield.db", null);
		this.database = helper.getWritableDatabase();
		this.daoMaster = new DaoMaster(this.database);
		this.daoSession = this.daoMaster.newSession();
		this.entityDao = this.daoSession.getCornFieldInfoEntityDao();
	}
	
	/**
	 * Returns every row, or null if the query throws.
	 */
	public List<CornFieldInfoEntity> loadAll() {
		List<CornFieldInfoEntity> entities = null;
		try {
			entities = this.entityDao.queryBuilder().list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entities;
	}
	
	/**
	 * The unchecked cast lets subclass lists be inserted; insertInTx writes all rows in one
	 * transaction, and null or empty lists are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void saveAll(List<? extends CornFieldInfoEntity> entityList) {
		if (entityList != null && entityList.size() > 0) {
			try {
			this.entityDao.insertInTx((Iterable<CornFieldInfoEntity>) entityList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void clear() {
		try {
			this.entityDao.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
