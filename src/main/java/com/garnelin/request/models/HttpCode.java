/*
 * Enumerates three request outcomes; the whole type is marked deprecated.
 */
package com.garnelin.request.models;

@Deprecated
public enum HttpCode {
    REQUEST_SUCCESS,
    REQUEST_FAILED,
    REQUEST_CALLBACK_ERROR
}
