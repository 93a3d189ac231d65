/*
 * Drives PermissionManager's request and result handling against Robolectric activities: a request
 * must reach the activity with request code 257 and the given permissions, and each result must
 * end in exactly one callback, either access or refused with the denied permissions. When the
 * permissions are already granted, the answer comes at once.
 */
package com.garnelin.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.garnelin.permission.interfaces.IPermissionCallback;
import com.garnelin.permission.manager.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Callback outcomes in call order, so an extra or missing callback shows up in the list.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final IPermissionCallback callback = new IPermissionCallback() {
        @Override
        public void onPermissionsAccess() {
            outcomes.add("access");
        }

        @Override
        public void onPermissionsRefused(List<String> permissions) {
            outcomes.add("refused " + permissions);
        }
    };

    /**
     * Asks for PERMS and checks that the activity received the system request under code 257 with
     * the same array, which the results below must echo.
     */
    private ShadowActivity.PermissionsRequest request(Activity activity) {
        PermissionManager.getInstance().requestPermission(activity, callback, PERMS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(257, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        return request;
    }

    @Test
    public void requestEndsInGrantedOrInRefusedExactlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        request(activity);
        PermissionManager.getInstance().onRequestPermissionsResult(257, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("access"), outcomes);

        outcomes.clear();
        request(activity);
        PermissionManager.getInstance().onRequestPermissionsResult(257, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Only the denied permission is listed.
        assertEquals(List.of("refused [" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]"), outcomes);

        // An interrupted request comes back with empty arrays: nothing was granted.
        outcomes.clear();
        request(activity);
        PermissionManager.getInstance().onRequestPermissionsResult(257, new String[0], new int[0]);
        // Empty arrays give a refusal with an empty list rather than access.
        assertEquals(List.of("refused []"), outcomes);
    }

    @Test
    public void alreadyGrantedAnswersAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With PERMS granted up front, the access callback has already run by the time
        // requestPermission returns.
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        PermissionManager.getInstance().requestPermission(activity, callback, PERMS);
        assertEquals(List.of("access"), outcomes);
    }
}
