/*
 * Result of a custom event report: success carries no data, and failure carries a message.
 */
package com.zennerel.sdk.interfaces;

/**
 * 自定义事件上报结果
 */
public interface ISubmitCustomEventListener {

    void onSuccess();

    void onFailed(String message);
}
