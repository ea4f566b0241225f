/*
 * Opens a per-user SQLite database named after the logged-in user's ID and creates the MESSAGE and
 * USER tables on first open. getInstance keeps one shared helper while someone is logged in and
 * drops it once nobody is. clearInstance drops it on demand, so the next call opens the database
 * of whoever is logged in then.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mitanor.cornassit.main.data.UserInfo;

public class DatabaseHelper extends SQLiteOpenHelper{

	 private static DatabaseHelper instance;
	 public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			 
			super(context, name, factory, version);
		}
	/**
	 * Returns null while nobody is logged in, so callers such as MessageDao.getInstance must check
	 * for it. A held instance is returned as is while anyone is logged in, even if that is a
	 * different user, until clearInstance runs.
	 */
	public static DatabaseHelper getInstance(Context context){
		if (null == instance){
			UserInfo user = AccountManager.getHandler().getUserInfo();
			if (user.hasLogined){
				instance = new DatabaseHelper(context,user.userID,null, 1);
			}
		} else {
			UserInfo user = AccountManager.getHandler().getUserInfo();
			if (!user.hasLogined){
				instance = null;
			}
		}
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
         Log.e(getClass().getSimpleName(), "onCreate"+db.getPath());
	      // conversation_id holds the other party's uid or 'system', and status 0 marks a message
	      // as unread.
	      String CREATE_MESSAGE = "CREATE TABLE MESSAGE (message_id  INTEGER PRIMARY KEY AUTOINCREMENT,content NVARCHAR,create_time DATETIME,conversation_id NVARCHAR,status BOOLEAN DEFAULT 0,type VARCHAR,is_self_flag BOOLEAN DEFAULT 0,deleted_flag BOOLEAN DEFAULT 0)";
	      String CREATE_USER = "CREATE TABLE USER (uid VARCHAR,name NVARCHAR,avatarurl VARCHAR,type VARCHAR)";
	      db.execSQL(CREATE_MESSAGE);
	      db.execSQL(CREATE_USER);
	 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(getClass().getSimpleName(), "onUpgrade" + "o=" + oldVersion
				+ "n=" + newVersion);
		// Old versions 1 to 3 are accepted; any other old version throws IllegalStateException.
		switch (oldVersion) {
		 
		case 1:
               db.setVersion(newVersion);
		case 2:
		case 3:
			break;
		default:
			throw new IllegalStateException("onUpgrade() with unknown newVersion"
					+ newVersion);
		}
	}
	@Override
	public void onDowngrade(SQLiteDatabase db, int o, int n) {
		Log.e(getClass().getSimpleName(), "onDowngrade" + "o=" + o
				+ "n=" + n);
		db.setVersion(o);
		switch(o){
		case 2:
			db.setVersion(n);
			break;
		case 3:
		case 4:
			break;
			default:
			throw new IllegalStateException("onDowngrade() with unknown newVersion"
					+ n);
		}
	}
	
	public  static void clearInstance(){
		instance = null;
	}
}
