/*
 * Gives access to one DAO per entity for a single session. The constructor clones each registered
 * DaoConfig, so the identity scope (entity cache) belongs to this session alone, then builds the
 * DAOs on those clones and registers them by entity class.
 */
package com.mitanor.cornassit.main.data.dao.corn;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchRecordEntityDaoConfig;
    private final DaoConfig systemMessageEntityDaoConfig;

    private final SearchRecordEntityDao searchRecordEntityDao;
    private final SystemMessageEntityDao systemMessageEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Without the clone, every session would share one identity scope through the master's
        // config map.
        searchRecordEntityDaoConfig = daoConfigMap.get(SearchRecordEntityDao.class).clone();
        // The type decides what kind of cache backs this session's DAOs.
        searchRecordEntityDaoConfig.initIdentityScope(type);

        systemMessageEntityDaoConfig = daoConfigMap.get(SystemMessageEntityDao.class).clone();
        systemMessageEntityDaoConfig.initIdentityScope(type);

        searchRecordEntityDao = new SearchRecordEntityDao(searchRecordEntityDaoConfig, this);
        systemMessageEntityDao = new SystemMessageEntityDao(systemMessageEntityDaoConfig, this);

        registerDao(SearchRecordEntity.class, searchRecordEntityDao);
        registerDao(SystemMessageEntity.class, systemMessageEntityDao);
    }
    
    /**
     * Empties only the cached entity instances; no database rows are touched.
     */
    public void clear() {
        searchRecordEntityDaoConfig.getIdentityScope().clear();
        systemMessageEntityDaoConfig.getIdentityScope().clear();
    }

    public SearchRecordEntityDao getSearchRecordEntityDao() {
        return searchRecordEntityDao;
    }

    public SystemMessageEntityDao getSystemMessageEntityDao() {
        return systemMessageEntityDao;
    }

}
