/*
 * Callbacks the game implements and registers through MergeSdk.setSdkListener before initSdk;
 * onResult carries a numeric status code with a message.
 */
package com.zennerel.sdk.interfaces;

import com.zennerel.sdk.models.MergeUserResult;

/**
 * 游戏接收 SDK 结果的回调
 */
public interface IMergeListener {

    void onInit();

    void onLoginResult(MergeUserResult result);

    void onLogout();

    void onPayResult(String orderId);

    void onSubmitRoleInfoResult(String message);

    void onExitResult();

    void onResult(int code, String message);
}
