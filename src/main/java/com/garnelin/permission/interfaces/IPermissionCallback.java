/*
 * Reports a permission request's outcome: access, or the list of refused permissions.
 */
package com.garnelin.permission.interfaces;

import java.util.List;

/**
 * 权限申请结果
 */
public interface IPermissionCallback {

    void onPermissionsAccess();

    void onPermissionsRefused(List<String> permissions);
}
