/*
 * Robolectric tests for two base managers. OrmManager's account store is exercised through save,
 * load, update and delete, and through an upgrade from a table without AUTO_LOGIN. SensorManager's
 * shake detection is fed synthetic accelerometer samples.
 */
package com.cynovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.cynovia.base.manager.OrmManager;
import com.cynovia.base.manager.SensorManager;
import com.cynovia.base.models.sql.SqlUserAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellBaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountStoreSavesLoadsUpdatesAndDeletes() {
        // OrmManager is a singleton, so each test calls init with the application context before
        // using it.
        OrmManager store = OrmManager.getInstance();
        store.init(context);
        store.saveAccount(new SqlUserAccount(null, "alice", "pw1", "t1", 100L, false));
        store.saveAccount(new SqlUserAccount(null, "bob", "pw2", "t2", 200L, true));
        // saving a known user updates its row
        store.saveAccount(new SqlUserAccount(null, "alice", "pw3", "t3", 300L, false));

        List<SqlUserAccount> all = store.loadAllAccount();
        assertEquals(2, all.size());
        // Index 0 is still the first-saved username after its update, and that row carries the
        // newest password.
        assertEquals("alice", all.get(0).getUsername());
        assertEquals("pw3", all.get(0).getPassword());

        // The String overload changes the password and the boolean overload changes the auto-login
        // flag. Each change is checked by loading the row again.
        store.updateAccountData("bob", "pw4");
        store.updateAccountData("alice", true);
        assertEquals("pw4", store.loadAccount("bob").getPassword());
        assertTrue(store.loadAccount("alice").isAutoLogin());

        store.deleteAccount("bob");
        // A deleted username loads as null, not as an empty account.
        assertNull(store.loadAccount("bob"));
        assertEquals(1, store.loadAllAccount().size());
    }

    @Test
    public void upgradeKeepsTheRowsOfAnOlderSchema() {
        // version 1 of a store whose table still lacks the AUTO_LOGIN column
        try (OrmManager.OrmDaoOpenHelper helper = new OrmManager.OrmDaoOpenHelper(context, "ShellGreenDao")) {
            // The helper's database name has to be the one the store opens, or loadAccount below
            // would not see the row inserted here.
            SQLiteDatabase db = helper.getWritableDatabase();
            // The current table is dropped and rebuilt in the old layout, so onUpgrade starts from
            // a real version-1 row.
            db.execSQL("DROP TABLE \"SQL_USER_ACCOUNT\"");
            db.execSQL("CREATE TABLE \"SQL_USER_ACCOUNT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"USERNAME\" TEXT, \"PASSWORD\" TEXT, \"TOKEN\" TEXT, \"DATE\" INTEGER NOT NULL)");
            db.execSQL("INSERT INTO \"SQL_USER_ACCOUNT\" (\"USERNAME\", \"PASSWORD\", \"TOKEN\", \"DATE\") VALUES (?, ?, ?, ?)", new Object[]{"carol", "pw", "tk", 7L});
            helper.onUpgrade(db, 1, 2);
        }
        OrmManager store = OrmManager.getInstance();
        store.init(context);
        SqlUserAccount carol = store.loadAccount("carol");
        // The old row keeps its values through the upgrade, and the added auto-login column reads
        // as false for it.
        assertEquals("pw", carol.getPassword());
        assertEquals(7L, carol.getDate());
        assertFalse(carol.isAutoLogin());
    }

    @Test
    public void shakeCallsTheListenerOnce() throws Exception {
        // setup drives the activity to resumed, so its system services are available.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSensorManager sensors = shadowOf((android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        List<String> actions = new ArrayList<>();
        // The listener records each shake in actions, so the assertions can count how often it was
        // called.
        SensorManager.getInstance().init(activity, () -> actions.add("shake"));
        SensorManager.getInstance().register(activity);
        // samples are ignored for 2 s after registering
        Thread.sleep(2100);

        // The sleep above runs 100 ms past the 2 s window so these samples count, which means the
        // test takes real wall time. A resting sample followed by a change of 1 on x produces no
        // call.
        sensors.sendSensorEventToListeners(event(0f, 0f, 9.8f));
        sensors.sendSensorEventToListeners(event(1f, 0f, 9.8f));
        assertTrue(actions.isEmpty());
        sensors.sendSensorEventToListeners(event(45f, 0f, 9.8f));
        sensors.sendSensorEventToListeners(event(-45f, 0f, 9.8f));
        // The swing from 45 to -45 on x produces exactly one call, and a second call would make
        // this equality fail.
        assertEquals(List.of("shake"), actions);
        SensorManager.getInstance().unRegister(activity);
    }

    private static SensorEvent event(float x, float y, float z) {
        // Each event gets a fresh accelerometer instance with the values x, y, z. A z of 9.8
        // matches gravity on a device lying still.
        return SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{x, y, z}).build();
    }
}
