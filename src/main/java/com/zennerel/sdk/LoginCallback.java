/*
 * Handles responses for both SMS-code requests and login requests. For a login, the response's
 * real-name flag decides the path. Verified accounts have their credentials cached in the
 * emergency preferences file and the result passed to MergeManager.handleLoginResult. Unverified
 * accounts go through EmergencyProxy's verification UI, whose callback posts the entered identity
 * data and lets CredentialSaveCallback finish the login.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.ApiManager;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;
import com.zennerel.sdk.models.Constants;
import com.sdk.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public final class LoginCallback implements IApiCallback {

    public final String username;
    public final String password;

    public final String phone;
    public final String smsCode;
    public final MergeManager manager;

    public LoginCallback(MergeManager manager, String phone, String smsCode, String username, String password) {
        this.manager = manager;
        this.phone = phone;
        this.smsCode = smsCode;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        manager.dismissLoadingDialog();
        // A phone with no SMS code marks a code-sending request; any other combination is treated
        // as a login.
        if (phone != null && smsCode == null) {
            // 短信验证码
            manager.showToast("短信验证码发送成功");
            return;
        }
        // Any JSON error below is only logged, so the game receives neither a success nor a
        // failure result.
        try {
            JSONObject jsonResult = new JSONObject(result);
            String tmpUsername = this.username;
            String tmpPassword = this.password;
            // 是否已验证实名（未返回该字段时视为已验证）
            boolean isValidate = !jsonResult.has("isRealName") || jsonResult.getInt("isRealName") == 1;
            if (jsonResult.has("user")) {
                // Credentials returned by the server replace the ones this callback was built
                // with, and those are what get cached or verified.
                tmpUsername = jsonResult.optString("user");
            }
            if (jsonResult.has("pwd")) {
                tmpPassword = jsonResult.optString("pwd");
            }
            if (isValidate) {
                SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.GameEmergencyShareFileName, "username", tmpUsername);
                SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.GameEmergencyShareFileName, "password", tmpPassword);
                manager.handleLoginResult(result);
            } else {
                // The loading dialog is already dismissed here; verifyRealName shows a new one
                // when the user submits the form.
                EmergencyProxy.getInstance().startRealNameVerification(manager.getGameActivity(), tmpUsername, tmpPassword, this::verifyRealName);
            }
        } catch (Exception e) {
            // 数据解析异常
            Logger.error(e);
        }
    }

    @Override
    public void onFailed(String result) {
        manager.dismissLoadingDialog();
        // 短信验证码判断
        if (phone != null && smsCode == null) {
            manager.showToast("短信验证码发送失败" + " , " + result);
        } else {
            manager.showToast(result);
            // 登录失败
            manager.onResult(404103, "登录失败" + " , " + result);
        }
    }

    /**
     * Callback for the real-name form. It copies the shared base parameters through a string round
     * trip so the originals stay unchanged, then adds the credentials and identity data.
     */
    private void verifyRealName(String username, String password, String name, String idCard) {
        manager.showLoadingDialog(manager.getGameActivity(), "实名认证中...");
        ApiManager apiManager = ApiManager.getInstance();
        CredentialSaveCallback callback = new CredentialSaveCallback(manager, username, password);
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            params.put("user", username);
            params.put("pwd", password);
            params.put("name", name);
            params.put("idcard", idCard);
            // The path joins app id, SDK channel id and sub-channel id, and is passed both alone
            // and appended to the ussignin host built from the domain name.
            String path = "ussignin/" + MergeManager.getInstance().appId + "/" + MergeManager.getInstance().channelConfig.getSdkChannelId() + "/"
                    + MergeManager.getInstance().channelConfig.getSubChannelId();
            apiManager.runInMainProcess(params, callback, "https://ussignin." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
