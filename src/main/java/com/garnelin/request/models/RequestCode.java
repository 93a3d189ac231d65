/*
 * Request outcome that postResult dispatches on: Success goes to onSuccess and Failed goes to
 * onFailed.
 */
package com.garnelin.request.models;

public enum RequestCode {
    Success,
    Failed,
}
