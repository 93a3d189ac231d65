/*
 * Singleton entry point that checks and requests runtime permissions for an Activity and reports
 * through one IPermissionCallback. requestPermission stores the callback in a shared field and
 * answers at once when everything is granted. Otherwise it shows a rationale dialog or asks the
 * system, using the fixed value 257. Results passed to onRequestPermissionsResult reach a
 * PermissionManagerCallbacks that reads the stored field when they arrive, so a newer
 * requestPermission takes over results still pending.
 */
package com.garnelin.permission.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.garnelin.permission.DebugLogger;
import com.garnelin.permission.PermissionChecker;
import com.garnelin.permission.PermissionRequester;
import com.garnelin.permission.interfaces.IPermissionCallback;

import java.util.Arrays;

public class PermissionManager {

    public IPermissionCallback callback;

    /**
     * Double-checked locking: the volatile write publishes the fully built manager, and the lock
     * lets concurrent first calls create just one.
     */
    public static volatile PermissionManager instance;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public boolean checkPermission(@NonNull Context context, @NonNull String[] permissions) {
        DebugLogger.getInstance().debug("待检查是否已授权的权限列表 : " + Arrays.toString(permissions));
        // 调用框架的
        return PermissionChecker.hasPermissions(context, permissions);
    }

    /**
     * Forwards system results with a PermissionManagerCallbacks built around this manager.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionChecker.dispatchResult(requestCode, permissions, grantResults, new PermissionManagerCallbacks(this));
    }
    public void requestPermission(Activity activity, IPermissionCallback callback, String[] permissions) {
        // Stored before any check so both the immediate success path and later dispatched results
        // use it; this method never clears it.
        this.callback = callback;
        // 先判断权限是不是早就授权了
        if (checkPermission(activity, permissions)) {
            this.callback.onPermissionsAccess();
            return;
        }
        // 调用框架来申请
        PermissionRequester requester = PermissionRequester.create(activity);
        // The copy keeps later changes to the caller's array out of this request.
        String[] perms = permissions.clone();
        // 如果已经授权了
        if (PermissionChecker.hasPermissions(requester.getContext(), perms)) {
            int[] grantResults = new int[perms.length];
            for (int i = 0; i < perms.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            // Builds one PERMISSION_GRANTED entry per permission, so three permissions give three
            // grants, and dispatches to the requester's own result callback rather than to this
            // manager.
            PermissionChecker.dispatchResult(257, perms, grantResults, requester.resultCallback);
            return;
        }
        // 判断是否需要显示授权提示信息
        boolean shouldShowRationale = false;
        // A single permission that needs a rationale is enough to show the dialog for the whole
        // set.
        for (String perm : perms) {
            if (requester.shouldShowRequestPermissionRationale(perm)) {
                shouldShowRationale = true;
                break;
            }
        }
        DebugLogger.getInstance().debug("RequestPermission , shouldShowRationale : " + shouldShowRationale);
        if (shouldShowRationale) {
            requester.showRationaleDialog("应用根据实际使用需要，需要授权权限，以便于应用功能的正常使用和运行。"
                    , "允许", "拒绝", -1, 257, perms);
            return;
        }
        requester.requestPermissions(257, perms);
    }

}
