/*
 * Adapts the shared support permission helper to a support Fragment host. The fragment's own
 * request and rationale calls are used, nested fragments go to its child fragment manager, and the
 * context is the fragment's activity.
 */
package com.garnelin.permission.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garnelin.permission.utils.Logger;

import java.util.Arrays;

class SupportFragmentPermissionHelper extends BaseSupportPermissionsHelper<Fragment> {

    public SupportFragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        Logger.debug("SupportFragmentPermissionHelper --> directRequestPermissions , " + Arrays.toString(perms));
        // Requested through the fragment rather than its activity, so the result returns to this
        // fragment's onRequestPermissionsResult with the same requestCode.
        getHost().requestPermissions(perms, requestCode);
    }
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        Logger.debug("SupportFragmentPermissionHelper --> shouldShowRequestPermissionRationale , " + perm);
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        // getActivity() is null while the fragment is not attached, so no context is available
        // then.
        return getHost().getActivity();
    }
}
