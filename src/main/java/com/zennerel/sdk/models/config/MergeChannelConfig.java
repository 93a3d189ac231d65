/*
 * Keeps four pairs of channel id and sub-channel id: the local pair and the pairs used for the
 * SDK, login and pay. The init methods seed those pairs from the local values, and the setters
 * then override single entries, so init has to run first. A later initChannelId call puts the SDK,
 * login and pay ids back to the local id. channelResult and commonConfig are stored as plain
 * strings and are not parsed here.
 */
package com.zennerel.sdk.models.config;

import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.Constants;

/**
 * 渠道配置 : 本地打包的渠道 , 后台下发的 SDK 渠道 , 以及登录与支付实际使用的渠道
 */
public class MergeChannelConfig {

    private int channelId;
    /**
     * Every sub-channel id starts as the string "0" until an init method or a setter replaces it.
     */
    private String subChannelId = "0";
    private int sdkChannelId;
    private String sdkSubChannelId = "0";
    private int loginChannelId;
    private String loginSubChannelId = "0";
    private int payChannelId;
    private String paySubChannelId = "0";
    private String channelResult;
    private String commonConfig;

    // 本地渠道 , 也是 SDK / 登录 / 支付渠道的初始值
    public void initChannelId(int channelId) {
        this.channelId = channelId;
        this.sdkChannelId = channelId;
        this.loginChannelId = channelId;
        this.payChannelId = channelId;
    }

    /**
     * Only the local and SDK sub-channel ids follow this call. The login and pay sub-channel ids
     * keep "0" until their own init method or setter runs.
     */
    public void initSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
        this.sdkSubChannelId = subChannelId;
    }

    /**
     * This writes the same field as setPaySubChannelId, and so does initLoginSubChannelId for
     * setLoginSubChannelId.
     */
    public void initPaySubChannelId(String paySubChannelId) {
        this.paySubChannelId = paySubChannelId;
    }

    public void initLoginSubChannelId(String loginSubChannelId) {
        this.loginSubChannelId = loginSubChannelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    /**
     * getChannelId, getLocalChannelId and getUserChannelId all return the local channelId and
     * never the SDK, login or pay value.
     */
    public int getLocalChannelId() {
        return channelId;
    }

    public String getLocalSubChannelId() {
        return subChannelId;
    }

    public int getUserChannelId() {
        return channelId;
    }

    public int getSdkChannelId() {
        return sdkChannelId;
    }

    public void setSdkChannelId(int sdkChannelId) {
        this.sdkChannelId = sdkChannelId;
    }

    public String getSdkSubChannelId() {
        return sdkSubChannelId;
    }

    public void setSdkSubChannelId(String sdkSubChannelId) {
        this.sdkSubChannelId = sdkSubChannelId;
    }

    public int getLoginChannelId() {
        return loginChannelId;
    }

    public void setLoginChannelId(int loginChannelId) {
        this.loginChannelId = loginChannelId;
    }

    public String getLoginSubChannelId() {
        return loginSubChannelId;
    }

    public void setLoginSubChannelId(String loginSubChannelId) {
        this.loginSubChannelId = loginSubChannelId;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getPaySubChannelId() {
        return paySubChannelId;
    }

    public void setPaySubChannelId(String paySubChannelId) {
        this.paySubChannelId = paySubChannelId;
    }

    public void setChannelResult(String channelResult) {
        this.channelResult = channelResult;
    }

    public String getChannelResult() {
        return channelResult;
    }

    public String getCommonConfig() {
        return commonConfig;
    }

    public void setCommonConfig(String commonConfig) {
        this.commonConfig = commonConfig;
    }

    public String getPackageName() {
        // Reads the package name from the activity that MergeManager holds, so it throws
        // NullPointerException if that activity is not set yet.
        return MergeManager.getInstance().getGameActivity().getPackageName();
    }

    public String getSdkVersionCode() {
        return Constants.SDK_VERSION;
    }

    @Override
    public String toString() {
        // Leaves out channelResult and commonConfig. Sub-channel ids are single-quoted and channel
        // ids are not.
        return "MergeChannelConfig{channelId=" + channelId + ", subChannelId='" + subChannelId
                + "', sdkChannelId=" + sdkChannelId + ", sdkSubChannelId='" + sdkSubChannelId
                + "', loginChannelId=" + loginChannelId + ", loginSubChannelId='" + loginSubChannelId
                + "', payChannelId=" + payChannelId + ", paySubChannelId='" + paySubChannelId + "'}";
    }
}
