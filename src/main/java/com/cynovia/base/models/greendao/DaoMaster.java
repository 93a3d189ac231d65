/*
 * Database entry point for a single table. The constructor registers the config for
 * SqlUserAccountDao, newSession builds a DaoSession from those registered configs, and OpenHelper
 * creates the table when the database file is first made. Registration has to come before any
 * session, because DaoSession looks the config up by DAO class.
 */
package com.cynovia.base.models.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the shell's database (schema version 1), in the form greenDAO's generator writes.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /**
     * Both this and dropAllTables touch only SQL_USER_ACCOUNT; a new entity's DAO would have to be
     * added here, in dropAllTables and in the constructor.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SqlUserAccountDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SqlUserAccountDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SqlUserAccountDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope means a row loaded twice within one session comes back as the
        // same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade is left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false, so CREATE TABLE would fail on an existing table; onCreate only
            // runs for a newly created database file.
            createAllTables(db, false);
        }
    }
}
