/*
 * Builds the greenDAO session for download task records. The constructor clones the
 * DownloadTaskEntityDao config from the shared map and sets up an identity scope of the given type
 * on the clone. It then creates the DAO on that clone and registers it for DownloadTaskEntity, so
 * generic session calls are routed there.
 */
package com.mitanor.cornassit.main.data.dao.download;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadTaskEntityDaoConfig;

    private final DownloadTaskEntityDao downloadTaskEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        downloadTaskEntityDaoConfig = daoConfigMap.get(DownloadTaskEntityDao.class).clone();
        downloadTaskEntityDaoConfig.initIdentityScope(type);

        downloadTaskEntityDao = new DownloadTaskEntityDao(downloadTaskEntityDaoConfig, this);

        registerDao(DownloadTaskEntity.class, downloadTaskEntityDao);
    }

    public void clear() {
        // Empties only this session's cache of download task entities; rows in the database are
        // left as they are.
        downloadTaskEntityDaoConfig.getIdentityScope().clear();
    }

    public DownloadTaskEntityDao getDownloadTaskEntityDao() {
        return downloadTaskEntityDao;
    }

}
