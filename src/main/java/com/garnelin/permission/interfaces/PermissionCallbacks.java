/*
 * Callback contract for permission outcomes: the raw system result plus separate lists of granted
 * and denied permissions, each tagged with its request code.
 */
package com.garnelin.permission.interfaces;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.List;

public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

    void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

    void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
}
