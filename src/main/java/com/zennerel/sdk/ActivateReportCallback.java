/*
 * Handles the result of the activation report request. On success it logs and stores a true
 * "isAppActive" flag in the shared-preferences file named by Constants.ShareFileName, using the
 * manager's game activity. On failure it only logs a warning with the server message.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.Constants;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.SharedPreferencesUtils;

public final class ActivateReportCallback implements IApiCallback {

    public final MergeManager manager;

    public ActivateReportCallback(MergeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        Logger.debug("激活上报成功");
        SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.ShareFileName, "isAppActive", Boolean.TRUE);
    }

    @Override
    public void onFailed(String result) {
        Logger.warn("激活上报失败" + " , " + result);
    }
}
