/*
 * Checks runtime permissions and turns a system permission result into callbacks. hasPermissions
 * answers before any request is made. dispatchResult splits the returned arrays into granted and
 * denied lists, logs them, and then, only when the receiver implements PermissionCallbacks,
 * forwards the raw result first and the summary callback after it.
 */
package com.garnelin.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.garnelin.permission.interfaces.PermissionCallbacks;
import com.garnelin.permission.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限 , 分发系统的申请结果
 */
public class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Android 6.0 以下安装时即已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty perms array skips the loop and yields true; the first permission that is not
        // granted ends the check.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 只回调一次 : 全部授权为 granted , 否则为 denied (申请被中断时结果为空 , 也是 denied)
     */
    public static void dispatchResult(int requestCode, String[] perms, int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            // A missing result counts as denied: with perms [A, B] and grantResults [GRANTED], A
            // is granted and B is denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        Logger.debug("dispatchResult --> Granted : " + granted + " , Denied : " + denied + " , Receiver : " + receiver);
        if (!(receiver instanceof PermissionCallbacks)) {
            return;
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        callbacks.onRequestPermissionsResult(requestCode, perms, grantResults);
        // An empty perms array leaves both lists empty, so it is reported as denied with an empty
        // list.
        if (denied.isEmpty() && !granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        } else {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}
