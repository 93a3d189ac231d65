/*
 * Adapts the shared support permission helper to an AppCompatActivity host. Requests and rationale
 * checks go through ActivityCompat with the activity, and fragments come from its support fragment
 * manager. The activity itself serves as the context. Each request and rationale query is logged
 * before it is made.
 */
package com.garnelin.permission.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.garnelin.permission.utils.Logger;

import java.util.Arrays;

public class AppCompatActivityPermissionsHelper extends BaseSupportPermissionsHelper<AppCompatActivity> {

    public AppCompatActivityPermissionsHelper(@NonNull AppCompatActivity host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getSupportFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        Logger.debug("AppCompatActivityPermissionsHelper --> directRequestPermissions , " + Arrays.toString(perms));
        // The outcome comes later through the activity's own onRequestPermissionsResult under this
        // requestCode, not as a return value.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        Logger.debug("AppCompatActivityPermissionsHelper --> shouldShowRequestPermissionRationale , " + perm);
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
