/*
 * Finishes a login after real-name verification succeeds. It dismisses the loading dialog, caches
 * the username and password in the emergency preferences file, and passes the response to
 * MergeManager.handleLoginResult. A failed verification dismisses the dialog and reports code
 * 404103 to the manager.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.Constants;
import com.sdk.common.utils.SharedPreferencesUtils;

public final class CredentialSaveCallback implements IApiCallback {

    public final String username;
    public final String password;
    public final MergeManager manager;

    public CredentialSaveCallback(MergeManager manager, String username, String password) {
        this.manager = manager;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        manager.dismissLoadingDialog();
        // The credentials are cached before handleLoginResult runs, so the stored pair is already
        // in place when the login result is processed.
        SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.GameEmergencyShareFileName, "username", username);
        SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.GameEmergencyShareFileName, "password", password);
        manager.handleLoginResult(result);
    }

    @Override
    public void onFailed(String result) {
        manager.dismissLoadingDialog();
        manager.onResult(404103, "实名认证失败" + " , " + result);
    }
}
