/*
 * Maps SqlUserAccount objects to rows of SQL_USER_ACCOUNT and back. The Properties ordinals, the
 * CREATE TABLE columns, the bind indexes 1 to 6 and the cursor offsets 0 to 5 all follow one
 * order: id, username, password, token, date, autoLogin. Change them together. The id column is
 * the row key, and it is written back into the entity after insert.
 */
package com.cynovia.base.models.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cynovia.base.models.sql.SqlUserAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SQL_USER_ACCOUNT", in the form greenDAO's generator writes.
 */
public class SqlUserAccountDao extends AbstractDao<SqlUserAccount, Long> {

    public static final String TABLENAME = "SQL_USER_ACCOUNT";

    /**
     * Properties of entity SqlUserAccount, mapped to their columns.
     */
    public static class Properties {
        /**
         * Ordinals are zero-based cursor positions, and each bind index in bindValues is the
         * ordinal plus one; for example, Token is ordinal 3 and binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        /**
         * Date and AutoLogin use primitive types to match their NOT NULL columns; the other four
         * are nullable objects.
         */
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
        public final static Property AutoLogin = new Property(5, boolean.class, "autoLogin", false, "AUTO_LOGIN");
    }

    public SqlUserAccountDao(DaoConfig config) {
        super(config);
    }

    public SqlUserAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so a repeated call does
        // nothing; with false it fails when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, and the boolean is
        // stored as INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"SQL_USER_ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USERNAME\" TEXT," +
                "\"PASSWORD\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"DATE\" INTEGER NOT NULL ," +
                "\"AUTO_LOGIN\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SQL_USER_ACCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SqlUserAccount entity) {
        // Null fields are skipped below, so without clearing first a reused statement would keep
        // the previous entity's value in that slot instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, which means NULL, so SQLite assigns the next rowid
            // on insert.
            stmt.bindLong(1, id);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        stmt.bindLong(5, entity.getDate());
        // true binds 1 and false binds 0; readEntity reverses this by treating any non-zero value
        // as true.
        stmt.bindLong(6, entity.isAutoLogin() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SqlUserAccount entity) {
        // The platform statement is wrapped so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL there gives a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SqlUserAccount readEntity(Cursor cursor, int offset) {
        // Starting from offset lets the same code read a cursor where these columns are not first;
        // with offset 2, for example, username is read at 3 and autoLogin at 7.
        return new SqlUserAccount(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getShort(offset + 5) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, SqlUserAccount entity, int offset) {
        // Refills an existing object, in the same column order, instead of creating a new one.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
        entity.setAutoLogin(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SqlUserAccount entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so it has a key for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SqlUserAccount entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SqlUserAccount entity) {
        // An entity whose id is still null is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library refresh an existing entity in place through the
        // three-argument readEntity.
        return true;
    }
}
