/*
 * Exercises the MobileManager singleton's device id lookups under Robolectric by faking the vendor
 * side of each source: a Samsung id service bound through a binder, a Meizu content provider,
 * secure settings and build fields. Each test shapes the build and the installed packages first
 * and then calls init, so the lookup runs against that setup. Consent recorded by
 * CommonCacheManager.grantedPreAuthor gates the Android id, and the emulator check is tested both
 * directly and through its bound service.
 */
package com.garnelin.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.garnelin.mobile.aidl.com.samsung.android.deviceidservice.IDeviceIdService;
import com.garnelin.simulator.IEmulatorCheck;
import com.mobile.msa.MsaManager;
import com.garnelin.simulator.jni.EmulatorCheckService;
import com.garnelin.simulator.jni.EmulatorDetectUtil;
import com.sdk.common.manager.CommonCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a bare PackageInfo with the shadow package manager so that the package counts as
     * installed; nothing else about it is set.
     */
    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void samsungOaidComesFromTheBoundIdServiceThroughTheBinderProxy() {
        // Manufacturer and brand are both set and the id service package is installed before init,
        // which is the setup the Samsung lookup is tested under.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        installPackage("com.samsung.android.deviceidservice");
        // Records each call that reaches the stub, so the test can show the id came over the
        // binder exactly once.
        List<String> calls = new ArrayList<>();
        // the device's service: a remote binder, so the project's Proxy parcels the call
        IDeviceIdService.Stub service = new IDeviceIdService.Stub() {
            @Override
            public String getOaid() {
                calls.add("getOaid");
                return "7d2f81b5-1c3e-4a8b-9e1f-5a6b7c8d9e0f";
            }

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }
        };
        // A bindService call for this component name connects to the stub above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), service);

        MobileManager manager = MobileManager.getInstance();
        manager.init(app);
        // The service connection is delivered on the main looper, so the looper must be idled
        // before the id can be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7d2f81b5-1c3e-4a8b-9e1f-5a6b7c8d9e0f", manager.getOaId());
        assertEquals(List.of("getOaid"), calls);
        // No AAID source is set up, so the AAID stays unknown.
        assertEquals("unknown", manager.getAaId());
    }

    /**
     * Answers like the vendor's id provider: a code and value row for a query whose first
     * selection argument is oaid, and an empty cursor for any other query, including one with null
     * arguments.
     */
    public static class MeizuIdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"code", "value"});
            if (selectionArgs != null && "oaid".equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{0, "a1b2c3d4e5f6"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void meizuOaidComesFromTheIdContentProvider() {
        ShadowBuild.setManufacturer("Meizu");
        ShadowBuild.setBrand("meizu");
        installPackage("com.meizu.flyme.openidsdk");
        // Registers the provider under the authority com.meizu.flyme.openidsdk; here the id is
        // read without idling the looper.
        Robolectric.setupContentProvider(MeizuIdProvider.class, "com.meizu.flyme.openidsdk");

        MobileManager manager = MobileManager.getInstance();
        manager.init(app);
        // The id is the value column of the row whose code is 0.
        assertEquals("a1b2c3d4e5f6", manager.getOaId());
    }

    @Test
    public void idsNeedConsentAndNoProviderGivesUnknown() {
        // The id is in secure settings from the start, yet it stays hidden until consent is given.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21be7d4e60");
        MobileManager manager = MobileManager.getInstance();
        manager.init(app);

        assertEquals("unknown", manager.getAndroidId());
        // The default build values match no vendor lookup, so no OAID is found.
        assertEquals("unknown", manager.getOaId());

        // After consent the Android id is read from settings, while the OAID stays unknown.
        CommonCacheManager.grantedPreAuthor(app);
        assertEquals("5f3a9c21be7d4e60", manager.getAndroidId());
        assertEquals("unknown", manager.getOaId());

        // the MSA SDK's native library is missing here
        MsaManager.getInstance().onApplicationAttachBaseContext(app);
        // The MSA manager still answers, and it answers with unknown.
        assertEquals("unknown", MsaManager.getInstance().getOaId());
    }

    @Test
    public void deviceParametersAreFilled() {
        ShadowBuild.setBrand("HONOR");
        ShadowBuild.setModel("ANY-AN00");
        CommonCacheManager.grantedPreAuthor(app);
        MobileManager manager = MobileManager.getInstance();
        manager.init(app);

        // Brand and model come straight from the shadowed build fields; network state and isWifi
        // are only checked to be among the known string values.
        assertEquals("HONOR", manager.getBrand());
        assertEquals("ANY-AN00", manager.getModel());
        assertTrue(List.of("WIFI", "VPN", "2G", "3G", "4G", "5G").contains(manager.getNetworkState()));
        // isWifi gives the string 0 or 1, not a boolean.
        assertTrue(List.of("0", "1").contains(manager.isWifi()));
        assertFalse(manager.getImei().isEmpty());
    }

    @Test
    public void emulatorFlagFromBuildAndFromTheCheckService() throws RemoteException {
        // Robolectric's default build is not taken for an emulator.
        assertFalse(EmulatorDetectUtil.isSimulator(app));

        // The ranchu hardware name alone is enough to change the result.
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmulatorDetectUtil.isSimulator(app));
        // Builds the check service and takes its binder from onBind, as a client binding to it
        // would, so the same answer comes over the IEmulatorCheck interface.
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class).create().get();
        IEmulatorCheck check = IEmulatorCheck.Stub.asInterface(service.onBind(new Intent()));
        assertTrue(check.isEmulator());
    }
}
