/*
 * Callbacks that a database upgrade uses to drop every table and then create it again.
 */
package com.orm.green.interfaces;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级时重建全部数据表
 */
public interface IMigrateUpgradeCallback {

    void onCreateAllTables(Database db, boolean ifNotExists);

    void onDropAllTables(Database db, boolean ifExists);
}
