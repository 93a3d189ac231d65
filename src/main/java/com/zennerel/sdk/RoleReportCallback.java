/*
 * Handles the backend result of a role report. On success, the extra data MergeManager holds is
 * passed to the channel plugin, and then handleSubmitRoleInfo runs. On failure, code 404108 is
 * reported and the channel is not told.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;

/**
 * 角色上报 (usrole) 的结果 : 成功后交给渠道 , 再通知游戏
 */
public final class RoleReportCallback implements IApiCallback {

    public final MergeManager manager;

    public RoleReportCallback(MergeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String fullUrl, String data) {
        Logger.debug("角色上报成功 , " + manager.getUserExtraData());
        ChannelUserProxy.getInstance().submitExtraData(manager.getUserExtraData());
        manager.handleSubmitRoleInfo();
    }

    @Override
    public void onFailed(String message) {
        manager.onResult(404108, "角色上报失败 , " + message);
    }
}
