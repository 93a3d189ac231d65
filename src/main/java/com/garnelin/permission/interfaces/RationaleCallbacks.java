package com.garnelin.permission.interfaces;

/**
 * interface to receive extra callbacks when showing and handling system permissions rationales.
 */
public interface RationaleCallbacks {

    /**
     * Called when a user accepts a permissions rationale.
     *
     * @param requestCode requestCode for which permissions are being requested
     */
    void onRationaleAccepted(int requestCode);

    /**
     * Called when a user denies a permissions rationale.
     *
     * @param requestCode requestCode for which permissions are being requested
     */
    void onRationaleDenied(int requestCode);
}
