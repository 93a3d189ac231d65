/*
 * Upgrades a greenDAO schema without losing data. First, each DAO table that already exists is
 * copied into a temporary table with the _MIGRATION_TEMP suffix. Next, the listener drops and
 * recreates all tables. Finally, rows are copied back into each new table for the columns it
 * shares with the old one, and the temporary copy is dropped. A table that did not exist before
 * the upgrade is created empty.
 */
package com.orm.green.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级 : 各表数据先存入临时表 , 重建全部表后 , 按新旧表共有的列写回
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /**
     * 重建全部数据表
     */
    public interface ReCreateAllTableListener {

        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        Logger.debug("MigrationHelper --> migrate , " + Arrays.toString(daoClasses));
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // The table name comes from the DAO's own config, so both passes compute the same
            // name.
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                // Removes any table that already has the temp name, so CREATE TABLE ... AS SELECT
                // does not fail.
                db.execSQL("DROP TABLE IF EXISTS " + quote(table + TEMP_SUFFIX));
                // A TEMPORARY table lives in the temp schema, so it survives when the real tables
                // are dropped below.
                db.execSQL("CREATE TEMPORARY TABLE " + quote(table + TEMP_SUFFIX) + " AS SELECT * FROM " + quote(table));
            }
        }
        // The drop must follow every copy, and the create must follow the drop. With ifExists
        // true, tables that are missing from the old schema are dropped without error.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + TEMP_SUFFIX;
            // Only tables copied in the first pass have rows to restore; a DAO that is new in this
            // version is skipped.
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = columns(db, temp);
            StringBuilder names = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // 旧表已有的列原样写回 ; 新增的非空列没有默认值时 , 数值列取 0 , 文本列取空串
            try (Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
                // Walks the new table's columns, so columns that exist only in the old table are
                // ignored. Example: old (_id, NAME) and new (_id, NAME, AGE INTEGER NOT NULL, no
                // default) give INSERT INTO "T" ("_id","NAME","AGE") SELECT "_id","NAME",0 FROM
                // "T_MIGRATION_TEMP".
                while (info.moveToNext()) {
                    String column = info.getString(info.getColumnIndex("name"));
                    String value;
                    if (oldColumns.contains(column)) {
                        value = quote(column);
                    } else if (info.getInt(info.getColumnIndex("notnull")) == 1 && info.isNull(info.getColumnIndex("dflt_value"))) {
                        // Any declared type that contains TEXT, in any letter case, gets an empty
                        // string; every other type gets 0.
                        value = info.getString(info.getColumnIndex("type")).toUpperCase().contains("TEXT") ? "''" : "0";
                    } else {
                        // New columns that are nullable or have a default are left out, so SQLite
                        // fills them with NULL or the default.
                        continue;
                    }
                    names.append(names.length() == 0 ? "" : ",").append(quote(column));
                    values.append(values.length() == 0 ? "" : ",").append(value);
                }
            }
            // If no column qualifies, nothing is inserted and the table stays empty, but the temp
            // copy is still dropped.
            if (names.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + names + ") SELECT " + values + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        // Checks both the main and the temp schema, because the copies live in the temp schema.
        // The two counts are summed.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ? UNION ALL "
                + "SELECT COUNT(*) FROM sqlite_temp_master WHERE type = 'table' AND name = ?", new String[]{table, table})) {
            int count = 0;
            while (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 fetches no rows, but the cursor still carries the old column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        }
    }

    // 表名与列名来自 DAO 的定义 , 不是外部输入
    private static String quote(String identifier) {
        // Wraps the name in double quotes and doubles any embedded quote, so a"b becomes "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
