/*
 * Bridges permission results to PermissionManager. A granted list becomes onPermissionsAccess and
 * a denied list becomes onPermissionsRefused on the manager's current callback, which is read at
 * the moment each result arrives.
 */
package com.garnelin.permission.manager;

import androidx.annotation.NonNull;

import com.garnelin.permission.interfaces.PermissionCallbacks;
import com.garnelin.permission.utils.Logger;

import java.util.Arrays;
import java.util.List;

class PermissionManagerCallbacks implements PermissionCallbacks {

    private final PermissionManager manager;

    PermissionManagerCallbacks(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs; the caller-facing reactions come through the granted and denied methods.
        Logger.debug("onRequestPermissionsResult --> Request Code : " + requestCode + " , Permissions : " + Arrays.toString(permissions) + " , GrantResults : " + Arrays.toString(grantResults));
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.debug("onPermissionsGranted --> Request Code : " + requestCode + " , Permissions : " + perms);
        // The manager's callback field is null until a request assigns it, so results arriving
        // before that are only logged.
        if (manager.callback != null) {
            manager.callback.onPermissionsAccess();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.debug("onPermissionsDenied --> Request Code : " + requestCode + " , Permissions : " + perms);
        if (manager.callback != null) {
            manager.callback.onPermissionsRefused(perms);
        }
    }

}
