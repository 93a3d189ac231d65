/*
 * Delivers the account credentials and real-name fields entered in emergency mode.
 */
package com.zennerel.sdk.interfaces.emergency;

/**
 * 应急模式的实名认证结果
 */
public interface IRealNameCallback {

    void onRealName(String username, String password, String name, String idCard);
}
