/*
 * Holds one CornFieldInfoEntityDao bound to a per-session copy of its DaoConfig, so the identity
 * scope chosen in DaoMaster.newSession belongs to this session alone; clear empties that cache.
 */
package com.mitanor.cornassit.main.data.dao.cornfield;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cornFieldInfoEntityDaoConfig;

    private final CornFieldInfoEntityDao cornFieldInfoEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, and the identity scope is set up
        // only on the copy.
        cornFieldInfoEntityDaoConfig = daoConfigMap.get(CornFieldInfoEntityDao.class).clone();
        cornFieldInfoEntityDaoConfig.initIdentityScope(type);

        cornFieldInfoEntityDao = new CornFieldInfoEntityDao(cornFieldInfoEntityDaoConfig, this);

        // Maps the entity class to its DAO so base-class methods that take an entity, such as
        // insert, can find it.
        registerDao(CornFieldInfoEntity.class, cornFieldInfoEntityDao);
    }
    
    public void clear() {
        // Drops the cached entities so later loads read fresh rows; stored data is not touched.
        cornFieldInfoEntityDaoConfig.getIdentityScope().clear();
    }

    public CornFieldInfoEntityDao getCornFieldInfoEntityDao() {
        return cornFieldInfoEntityDao;
    }

}
