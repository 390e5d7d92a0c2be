/*
 * Builds the greenDAO session for GetImListInfo entities. The constructor copies that entity's
 * DaoConfig, gives the copy an identity scope of the requested type, then creates the DAO and
 * registers it under the entity class; clear() empties that scope.
 */
package com.dalrovik.entity.response;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 每个实体类都会对应一个Dao对象。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig getImListInfoDaoConfig;

    private final GetImListInfoDao getImListInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so each session owns its own identity scope; if the map has no
        // GetImListInfoDao entry, get returns null and the clone call throws.
        getImListInfoDaoConfig = daoConfigMap.get(GetImListInfoDao.class).clone();
        getImListInfoDaoConfig.initIdentityScope(type);

        getImListInfoDao = new GetImListInfoDao(getImListInfoDaoConfig, this);
        registerDao(GetImListInfo.class, getImListInfoDao);
    }
    
    public void clear() {
        getImListInfoDaoConfig.clearIdentityScope();
    }

    public GetImListInfoDao getGetImListInfoDao() {
        return getImListInfoDao;
    }

}
