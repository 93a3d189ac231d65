/*
 * Base class for database managers. init stores a context that subclasses can use, and
 * migrateUpgrade rebuilds the tables for a schema upgrade through MigrationHelper.
 */
package com.orm.green;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.orm.green.interfaces.IMigrateUpgradeCallback;
import com.orm.green.utils.Logger;
import com.orm.green.utils.MigrationHelper;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库管理的基类 : 持有 Context , 升级时迁移数据
 */
public abstract class BaseOrmManager {

    protected Context mContext;

    public void init(Context context) {
        Logger.debug("BaseOrmManager --> init");
        // Keeps the application context rather than the one passed in, so a manager never holds an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 保留各表数据 , 重建为新版本的表结构
     */
    @SafeVarargs
    public final void migrateUpgrade(SQLiteDatabase db, IMigrateUpgradeCallback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // The adapter wraps the caller's callback as the ReCreateAllTableListener that
        // MigrationHelper calls to drop and recreate the tables.
        MigrationHelper.migrate(db, new MigrateCallbackAdapter(this, callback), daoClasses);
    }
}
