/*
 * Result of an extension-info report: raw data on success, a message on failure.
 */
package com.zennerel.sdk.interfaces.init;

/**
 * 扩展信息上报结果
 */
public interface IInitExtensionInfoCallback {

    void onSuccess(String data);

    void onFailed(String message);
}
