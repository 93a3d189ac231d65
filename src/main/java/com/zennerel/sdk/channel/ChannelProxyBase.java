/*
 * Holds what every channel proxy shares: the activity stored at init, a static copy of the parsed
 * channel init JSON, and helpers. The helpers read configuration from MergeManager and forward
 * channel results, pay results and toasts back to it.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;
import android.widget.Toast;

import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.params.UserParams;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.Base64;

import org.json.JSONObject;

public abstract class ChannelProxyBase {


    /**
     * Static, so the JSON parsed by one proxy's init is visible to all proxies.
     */
    protected static JSONObject initJson;


    protected Activity mActivity;


    public String getChannelResultJson() {
        return MergeManager.getInstance().getChannelResultData();
    }



    public UserParams getCurrentUser() {
        return MergeManager.getInstance().getCurrentUser();
    }

    /**
     * Parses the channel common config as JSON, Base64-decodes its extension field and parses that
     * text as the result. A missing field, bad Base64 or bad JSON is logged and returns an empty
     * object.
     */
    public JSONObject initJson() {

        JSONObject result = new JSONObject();

        try {

            JSONObject channelInitJson = new JSONObject(MergeManager.getInstance().channelConfig.getCommonConfig());

            String extensionBase64 = channelInitJson.getString("extension");
            String extensionText = new String(Base64.decode(extensionBase64));

            result = new JSONObject(extensionText);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    public boolean isChannelDebug() {

        boolean isDebug = false;

        MergeManager mergeManager = MergeManager.getInstance();

        if (mergeManager.properties != null) {
            if (mergeManager.properties.has("CHANNEL_DEBUG_MODE")) {

                String debugMode = mergeManager.properties.get("CHANNEL_DEBUG_MODE");

                // Boolean.parseBoolean ignores case, so "TRUE" or "true" turns debug on; any other
                // value, or an absent key, leaves it off.
                isDebug = debugMode != null && Boolean.parseBoolean(debugMode);

            }
        }

        return isDebug;
    }

    /**
     * 渠道支付结果回调函数
     */

    public void onChannelPayResult(String orderJson) {
        MergeManager.getInstance().onPayResult(orderJson);
    }

    /**
     * 渠道通用状态返回函数
     */
    public void onChannelResult(int code, String msg) {
        MergeManager.getInstance().onResult(code, msg);
    }

    /**
     * 展示提示 Toast
     */
    public void showToast(String message) {

        // Nothing is shown until mActivity is set. The toast is posted to the UI thread so this
        // can be called from channel callbacks on any thread.
        if (this.mActivity != null) {
            this.mActivity.runOnUiThread(() -> Toast.makeText(this.mActivity, message, Toast.LENGTH_SHORT).show());
        }
    }
}
