package com.orm.green;

import com.orm.green.interfaces.IMigrateUpgradeCallback;
import com.orm.green.utils.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * <p>
 * Callback for upgrade database version.
 * <p>
 * Forwards the create all tables and drop all tables calls to the given {@link IMigrateUpgradeCallback}.
 *
 * @see IMigrateUpgradeCallback
 * @see MigrationHelper
 */
class MigrateCallbackAdapter implements MigrationHelper.ReCreateAllTableListener {
    final IMigrateUpgradeCallback callback;
    final BaseOrmManager manager;

    /**
     * Neither argument is checked for null; a null callback throws only when a table hook is first
     * invoked.
     */
    MigrateCallbackAdapter(final BaseOrmManager manager, final IMigrateUpgradeCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCreateAllTables(Database db, boolean ifNotExists) {
        // Flags pass through unchanged, so the callback alone decides how tables are created and
        // dropped.
        callback.onCreateAllTables(db, ifNotExists);
    }

    @Override
    public void onDropAllTables(Database db, boolean ifExists) {
        callback.onDropAllTables(db, ifExists);
    }
}
