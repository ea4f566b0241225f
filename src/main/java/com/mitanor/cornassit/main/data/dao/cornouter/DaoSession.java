/*
 * Builds the greenDAO session for the SDK table. The constructor copies the SDKDao config from the
 * shared map and gives the copy an identity scope of the requested type. It then creates the DAO
 * on that copy and registers it for SDK entities, so generic session calls reach it.
 */
package com.mitanor.cornassit.main.data.dao.cornouter;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sDKDaoConfig;

    private final SDKDao sDKDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        sDKDaoConfig = daoConfigMap.get(SDKDao.class).clone();
        sDKDaoConfig.initIdentityScope(type);

        sDKDao = new SDKDao(sDKDaoConfig, this);

        registerDao(SDK.class, sDKDao);
    }

    public void clear() {
        sDKDaoConfig.getIdentityScope().clear();
    }

    public SDKDao getSDKDao() {
        return sDKDao;
    }

}
