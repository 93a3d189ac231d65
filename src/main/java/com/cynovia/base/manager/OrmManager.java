/*
 * Stores saved login accounts in a local greenDAO SQLite database named ShellGreenDao, through one
 * shared manager. Each account method opens its own OrmDaoOpenHelper, builds a new DaoSession on
 * the writable database, runs its query or write, and closes the helper when the try block ends.
 * Writes first look up the existing row by username through loadAccount, so saveAccount inserts or
 * updates, and both updateAccountData overloads load, change and then call saveAccount. Failures
 * are logged and swallowed, so callers get null, an empty list or no change. Schema upgrades go
 * through the inherited migrateUpgrade, with callbacks into DaoMaster.
 */
package com.cynovia.base.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.orm.green.BaseOrmManager;
import com.orm.green.interfaces.IMigrateUpgradeCallback;
import com.cynovia.base.AppLogger;
import com.cynovia.base.models.greendao.DaoMaster;
import com.cynovia.base.models.greendao.DaoSession;
import com.cynovia.base.models.greendao.SqlUserAccountDao;
import com.cynovia.base.models.sql.SqlUserAccount;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class OrmManager extends BaseOrmManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static OrmManager instance;

    /**
     * Creates the shared manager on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each building an instance.
     */
    public static OrmManager getInstance(){
        if (instance == null){
            synchronized (OrmManager.class){
                if (instance == null){
                    instance = new OrmManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        AppLogger.debug("初始化数据库");
    }

    /**
     * Looks up the row by username. If one exists, only its password, token, date and auto-login
     * flag are copied onto it and updated, so its other stored fields keep their old values.
     * Otherwise the given object is inserted as a new row. A null account gets past the log line
     * but throws at getUsername during the lookup, and the catch logs that. loadAccount opens a
     * second helper on the same database while this one is still open.
     */
    public void saveAccount(SqlUserAccount account) {
        AppLogger.debug("Save Account UserName : " + (account != null ? account.getUsername() : null));
        try (OrmDaoOpenHelper helper = new OrmDaoOpenHelper(mContext, "ShellGreenDao")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoSession session = new DaoMaster(db).newSession();
            SqlUserAccountDao dao = session.getSqlUserAccountDao();
            if (dao != null) {
                SqlUserAccount oldAccount = loadAccount(account.getUsername());
                if (oldAccount != null) {
                    oldAccount.setPassword(account.getPassword());
                    oldAccount.setToken(account.getToken());
                    oldAccount.setDate(account.getDate());
                    oldAccount.setAutoLogin(account.isAutoLogin());
                    dao.update(oldAccount);
                } else {
                    dao.insert(account);
                }
            } else {
                AppLogger.error("数据库异常 , 请清除本地缓存重新进入");
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }

    /**
     * Deletes the row found by username. An unknown username, or a lookup that fails and returns
     * null, deletes nothing.
     */
    public void deleteAccount(String username) {
        AppLogger.debug("Delete Account UserName : " + username);
        try (OrmDaoOpenHelper helper = new OrmDaoOpenHelper(mContext, "ShellGreenDao")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoSession session = new DaoMaster(db).newSession();
            SqlUserAccountDao dao = session.getSqlUserAccountDao();
            if (dao != null) {
                SqlUserAccount account = loadAccount(username);
                if (account != null) {
                    dao.delete(account);
                }
            } else {
                AppLogger.error("数据库异常 , 请清除本地缓存重新进入");
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }

    /**
     * Returns the single row whose username equals the argument, or null when none matches.
     * greenDAO's unique throws when more than one row matches. That exception, like any other, is
     * logged here and null is returned.
     */
    public SqlUserAccount loadAccount(String username) {
        SqlUserAccount account = null;
        try (OrmDaoOpenHelper helper = new OrmDaoOpenHelper(mContext, "ShellGreenDao")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoSession session = new DaoMaster(db).newSession();
            SqlUserAccountDao dao = session.getSqlUserAccountDao();
            if (dao != null) {
                account = dao.queryBuilder()
                        .where(SqlUserAccountDao.Properties.Username.eq(username))
                        .unique();
                return account;
            } else {
                AppLogger.error("数据库异常 , 请清除本地缓存重新进入");
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }

        return account;
    }

    /**
     * Changes only the stored password. It reloads the row and passes it to saveAccount, which
     * looks it up again and updates it in place, so an unknown username creates nothing.
     */
    public void updateAccountData(String username, String password) {
        AppLogger.debug("Update Account Password Data  UserName : " + username);
        try (OrmDaoOpenHelper helper = new OrmDaoOpenHelper(mContext, "ShellGreenDao")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoSession session = new DaoMaster(db).newSession();
            SqlUserAccountDao dao = session.getSqlUserAccountDao();
            if (dao != null) {
                SqlUserAccount account = loadAccount(username);
                if (account != null) {
                    account.setPassword(password);
                    saveAccount(account);
                }
            } else {
                AppLogger.error("数据库异常 , 请清除本地缓存重新进入");
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }

    /**
     * Follows the same load-then-save path as the password overload but changes only the
     * auto-login flag.
     */
    public void updateAccountData(String username, boolean autoLogin) {
        AppLogger.debug("Update Account Auto Login Data  UserName : " + username + " , isAutoLogin : " + autoLogin);
        try (OrmDaoOpenHelper helper = new OrmDaoOpenHelper(mContext, "ShellGreenDao")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoSession session = new DaoMaster(db).newSession();
            SqlUserAccountDao dao = session.getSqlUserAccountDao();
            if (dao != null) {
                SqlUserAccount account = loadAccount(username);
                if (account != null) {
                    account.setAutoLogin(autoLogin);
                    saveAccount(account);
                }
            } else {
                AppLogger.error("数据库异常 , 请清除本地缓存重新进入");
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }
    }

    /**
     * Returns all accounts sorted by the date column, newest first. The list starts empty and is
     * replaced only when the count is non-zero, so an empty table or any failure returns an empty
     * list, never null.
     */
    public List<SqlUserAccount> loadAllAccount() {
        List<SqlUserAccount> allAccount = new ArrayList<>();

        try (OrmDaoOpenHelper helper = new OrmDaoOpenHelper(mContext, "ShellGreenDao")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoSession session = new DaoMaster(db).newSession();
            SqlUserAccountDao dao = session.getSqlUserAccountDao();
            if (dao != null) {
                long count = dao.count();
                if (count != 0) {
                    allAccount = dao.queryBuilder()
                            .orderDesc(SqlUserAccountDao.Properties.Date)
                            .list();
                }
            } else {
                AppLogger.error("数据库异常 , 请清除本地缓存重新进入");
            }
        } catch (Exception e) {
            AppLogger.printException(e);
        }

        return allAccount;
    }

    public static class OrmDaoOpenHelper extends DaoMaster.OpenHelper {

        /**
         * 本地数据库帮助类
         *
         * @param context 上下文
         * @param name    数据库名
         */
        public OrmDaoOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * 本地数据库帮助类
         *
         * @param context        上下文
         * @param name           数据库名
         * @param factory        游标工厂
         */
        public OrmDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
            AppLogger.debug("OrmDaoOpenHelper --> onUpgrade , Old : " + oldVersion + " , New : " + newVersion);
            // Migration runs only when the stored version is lower than the new one. It passes
            // callbacks that create and drop all DaoMaster tables, plus the account DAO class
            // whose table is migrated.
            if (oldVersion < newVersion){
                // 迁移升级数据表
                OrmManager.getInstance().migrateUpgrade(db, new IMigrateUpgradeCallback() {
                            @Override
                            public void onCreateAllTables(Database db, boolean ifNotExists) {
                                DaoMaster.createAllTables(db, ifNotExists);
                            }

                            @Override
                            public void onDropAllTables(Database db, boolean ifExists) {
                                DaoMaster.dropAllTables(db, ifExists);
                            }
                        },
                        SqlUserAccountDao.class);
            }
        }
    }
}
