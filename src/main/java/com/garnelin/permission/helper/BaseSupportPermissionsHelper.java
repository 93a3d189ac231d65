package com.garnelin.permission.helper;

import androidx.fragment.app.FragmentManager;

import com.garnelin.permission.PermissionRequester;

/**
 * Base of the helpers whose host has a support FragmentManager.
 */
public abstract class BaseSupportPermissionsHelper<T> extends PermissionRequester<T> {

    public BaseSupportPermissionsHelper(T host) {
        super(host);
    }

    public abstract FragmentManager getSupportFragmentManager();
}
