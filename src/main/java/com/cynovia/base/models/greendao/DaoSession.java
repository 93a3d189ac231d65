/*
 * Per-session holder of the account DAO. It copies the config the master registered, gives the
 * copy the requested identity scope, and registers the DAO so lookups by SqlUserAccount find it.
 */
package com.cynovia.base.models.greendao;

import com.cynovia.base.models.sql.SqlUserAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the shell's database, in the form greenDAO's generator writes.
 */
public class DaoSession extends AbstractDaoSession {

    private final SqlUserAccountDao sqlUserAccountDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope separate from other sessions made from the
        // same master; if the master never registered the DAO, get returns null and the clone call
        // throws.
        DaoConfig sqlUserAccountDaoConfig = daoConfigMap.get(SqlUserAccountDao.class).clone();
        sqlUserAccountDaoConfig.initIdentityScope(type);
        sqlUserAccountDao = new SqlUserAccountDao(sqlUserAccountDaoConfig, this);
        registerDao(SqlUserAccount.class, sqlUserAccountDao);
    }

    public SqlUserAccountDao getSqlUserAccountDao() {
        return sqlUserAccountDao;
    }
}
