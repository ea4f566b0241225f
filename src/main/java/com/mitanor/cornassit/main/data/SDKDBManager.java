/*
 * Owns the "corn_outer" database behind ContentProviderOuter: the first getInstance call opens it
 * writable through the DAO helper and keeps the session and SDK DAO for later calls. addInfo and
 * removeInfo change the SDK table, and querySDKInfo reads all of it as a raw cursor.
 */
package com.mitanor.cornassit.main.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.cornouter.DaoMaster;
import com.mitanor.cornassit.main.data.dao.cornouter.DaoSession;
import com.mitanor.cornassit.main.data.dao.cornouter.SDK;
import com.mitanor.cornassit.main.data.dao.cornouter.SDKDao;

/**
 * SDK 数据库操作管理器
 *
 */
public class SDKDBManager {

    private static final String DB_NAME = "corn_outer";

    private static SDKDBManager sInstance = null;
    private SQLiteDatabase db ;
    private DaoMaster daoMaster;
    private SDKDao cornouterInfoDao;
    private DaoSession daoSession;

    public static SDKDBManager getInstance(){
        if (sInstance == null) {
            sInstance = new SDKDBManager();
        }
        return sInstance;
    }

    private SDKDBManager() {
        // Needs the application instance from CornApplication, so the first getInstance call must
        // come after it exists.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(CornApplication.getInstance(), DB_NAME , null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        cornouterInfoDao = daoSession.getSDKDao();
    }

    /**
     * Keeps the one row of the signed-in account: any earlier row is replaced.
     */
    public void addInfo(String key, String json){
        cornouterInfoDao.deleteAll();
        cornouterInfoDao.insert(new SDK(null, key, json));
    }

    public void removeInfo(){
        cornouterInfoDao.deleteAll();
    }

    public Cursor querySDKInfo(){
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("SELECT * FROM SDK", null);
    }
}
