/*
 * Receives the backend check of a channel login and hands it to MergeManager, which owns the
 * loading dialog and the game result. Both paths close the dialog first. Success passes the raw
 * data and the callback to handleLoginResult, and failure reports code 404103.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.interfaces.channel.IChannelLoginResultCallback;
import com.zennerel.sdk.manager.MergeManager;

/**
 * 渠道登录的后台校验 (uslogin) 结果
 */
public final class ChannelLoginHandler implements IApiCallback {

    public final MergeManager manager;
    public final IChannelLoginResultCallback callback;

    public ChannelLoginHandler(MergeManager manager, IChannelLoginResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String fullUrl, String data) {
        manager.dismissLoadingDialog();
        manager.handleLoginResult(data, callback);
    }

    @Override
    public void onFailed(String message) {
        manager.dismissLoadingDialog();
        manager.onResult(404103, "登录失败 , " + message);
    }
}
