/*
 * Implements the requester for a plain Activity by passing each call to ActivityCompat with the
 * host activity. The system result is therefore delivered to that activity's
 * onRequestPermissionsResult. The activity also serves as the context for the rationale dialog.
 */
package com.garnelin.permission.helper;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.garnelin.permission.PermissionRequester;
import com.garnelin.permission.utils.Logger;

import java.util.Arrays;

/**
 * Permission helper hosted by a plain Activity.
 */
public class ActivityPermissionsHelper extends PermissionRequester<Activity> {

    public ActivityPermissionsHelper(Activity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        Logger.debug("ActivityPermissionsHelper --> directRequestPermissions , " + Arrays.toString(perms));
        // The request runs asynchronously, and nothing is returned here.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
