/*
 * Wraps the generated DAO for system messages stored in corn.db, providing queries, inserts,
 * deletes and read-state updates. A lazily created singleton opens the writable database once
 * through DaoMaster.DevOpenHelper and keeps one session and DAO for every call. markAllAsRead also
 * cancels each message's notification through NotificationHelper. Both read-state methods end by
 * calling MessageManager.getInstance().refresh().
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.corn.DaoMaster;
import com.mitanor.cornassit.main.data.dao.corn.DaoSession;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntityDao;

import java.util.Collections;
import java.util.List;

public class MessageDbManager {

	private static MessageDbManager instance = null;

	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SystemMessageEntityDao messageDao;

	public static MessageDbManager getInstance() {
		if (instance == null) {
			instance = new MessageDbManager();
		}
		return instance;
	}

	private MessageDbManager() {
		// Opens the database with the application context from CornApplication, so the singleton
		// holds no activity.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(CornApplication.getInstance(), "corn.db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		messageDao = daoSession.getSystemMessageEntityDao();
	}

	public int countUnread() {
		// Loads every unread row only to count it; a null list counts as zero.
		List<SystemMessageEntity> unreads = messageDao.queryBuilder().where(SystemMessageEntityDao.Properties.IsRead.eq(Boolean.valueOf(false))).list();
		return unreads != null ? unreads.size() : 0;
	}

	public void markAllAsRead() {
		List<SystemMessageEntity> unreads = messageDao.queryBuilder().where(SystemMessageEntityDao.Properties.IsRead.eq(Boolean.valueOf(false))).list();
		for (SystemMessageEntity entity : unreads) {
			if (!entity.getIsRead()) {
				entity.setIsRead(true);
				// The notification id is the low 28 bits of the create time, the same mask that
				// showSystemMessageNotification uses. For example, 0x123456789 & 0xFFFFFFF gives
				// 0x3456789, so this cancels the notification posted for that message.
				NotificationHelper.getInstance().cancelNotification((int) (entity.getCreateTime() & 0xFFFFFFFL));
				messageDao.update(entity);
			}
		}
		MessageManager.getInstance().refresh();
	}

	public void markAsReadByTime(long time) {
		// Only the first row with exactly this create time is updated; if no row matches, nothing
		// changes but refresh still runs. Unlike markAllAsRead, this method cancels no
		// notification.
		List<SystemMessageEntity> message = messageDao.queryBuilder().where(SystemMessageEntityDao.Properties.CreateTime.eq(time)).list();
		if (message != null && message.size() > 0) {
			SystemMessageEntity entity = message.get(0);
			entity.setIsRead(true);
			messageDao.update(entity);
		}
		MessageManager.getInstance().refresh();
	}

	/**
	 * Rows come back newest first via EntityTimeComparator. If the query throws, the exception is
	 * printed and null is returned, so callers must handle null.
	 */
	public List<SystemMessageEntity> queryAll() {
		List<SystemMessageEntity> messages = null;
		try {
			messages = messageDao.queryBuilder().list();
			if ((messages != null) && (messages.size() > 0)) {
				Collections.sort(messages, new EntityTimeComparator());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Null entities are ignored and insert failures are only printed, so callers get no signal
	 * that the row was not stored.
	 */
	public void insertEntity(SystemMessageEntity entity) {
		if (entity != null) {
			try {
				messageDao.insert(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * As with insert, a null entity is skipped and a delete failure is only printed.
	 */
	public void deleteEntity(SystemMessageEntity entity) {
		if (entity != null) {
			try {
				messageDao.delete(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
