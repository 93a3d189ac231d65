/*
 * Receives the UserParams for a channel login once the backend has checked it.
 */
package com.zennerel.sdk.interfaces.channel;

import com.zennerel.sdk.models.params.UserParams;

/**
 * 渠道登录经后台校验后的用户
 */
public interface IChannelLoginResultCallback {

    void onLoginResultCallback(UserParams user);
}
