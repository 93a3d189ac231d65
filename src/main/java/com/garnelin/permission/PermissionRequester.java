/*
 * Base for permission requesters bound to a host of type T. Subclasses supply the context, the
 * rationale check and the actual system request. create picks the helper that matches the Activity
 * type. showRationaleDialog puts a choice in front of the user and either calls the subclass
 * request or hands a synthetic result to PermissionManager.
 */
package com.garnelin.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garnelin.permission.helper.ActivityPermissionsHelper;
import com.garnelin.permission.helper.AppCompatActivityPermissionsHelper;
import com.garnelin.permission.manager.PermissionManager;

import java.util.Arrays;

/**
 * 按宿主发起权限申请 , 显示申请理由
 */
public abstract class PermissionRequester<T> {

    private final T host;

    /**
     * 申请结果的接收者
     */
    public Object resultCallback;

    public PermissionRequester(T host) {
        this.host = host;
        // By default the host receives the result; callers may replace this public field with
        // another object.
        this.resultCallback = host;
    }

    public static PermissionRequester<? extends Activity> create(Activity activity) {
        // This is checked first because every AppCompatActivity is also an Activity and would
        // otherwise get the plain helper.
        if (activity instanceof AppCompatActivity) {
            return new AppCompatActivityPermissionsHelper((AppCompatActivity) activity);
        }
        return new ActivityPermissionsHelper(activity);
    }

    public T getHost() {
        return host;
    }

    public abstract Context getContext();

    public abstract boolean shouldShowRequestPermissionRationale(String perm);

    public abstract void directRequestPermissions(int requestCode, String... perms);

    /**
     * Forwards straight to directRequestPermissions, with no rationale step in between.
     */
    public void requestPermissions(int requestCode, String... perms) {
        directRequestPermissions(requestCode, perms);
    }

    /**
     * 允许后发起申请 , 拒绝则按全部未授权交给 PermissionManager
     */
    public void showRationaleDialog(String rationale, String positive, String negative, int theme, int requestCode, String... perms) {
        DebugLogger.getInstance().debug("showRationaleDialog --> " + Arrays.toString(perms));
        Context context = getContext();
        // A theme of 0 or below uses the context's default dialog theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside taps do not close the dialog without one of
        // the two button outcomes.
        builder.setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> directRequestPermissions(requestCode, perms))
                .setNegativeButton(negative, (dialog, which) -> {
                    // One DENIED entry per permission, so the array lines up with perms index by
                    // index, just like a system result.
                    int[] grantResults = new int[perms.length];
                    Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
                    PermissionManager.getInstance().onRequestPermissionsResult(requestCode, perms, grantResults);
                })
                .show();
    }
}
