/*
 * Gson target for the user object that the backend returns after login. Each annotated field is
 * read from the JSON key named in @SerializedName, and most fields have only getters, so
 * deserialization fills them. userName and extension can be changed afterwards, and channelId is
 * set only through setChannelId.
 */
package com.zennerel.sdk.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 后台校验登录后返回的用户
 */
public class UserParams {

    /**
     * The JSON key "userID" maps to userId, and in the same way "regTime" maps to registerTime and
     * "isReg" to isRegister. A Java field can be renamed without changing the parsing, but the
     * SerializedName strings must match the keys.
     */
    @Expose
    @SerializedName("userID")
    private String userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("loginTime")
    private int loginTime;

    @Expose
    @SerializedName("regTime")
    private int registerTime;

    @Expose
    @SerializedName("isReg")
    private int isRegister;

    @Expose
    @SerializedName("isNextDayLogin")
    private int isNextDayLogin;

    @Expose
    @SerializedName("extension")
    private String extension;

    @Expose
    @SerializedName("sdkUserID")
    private String sdkUserId;

    @Expose
    @SerializedName("sdkUserName")
    private String sdkUserName;

    private String channelId;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Leaves out the token and the time and flag fields.
        return "UserParams{userId='" + userId + "', userName='" + userName + "', sdkUserId='" + sdkUserId
                + "', sdkUserName='" + sdkUserName + "', channelId='" + channelId + "', extension='" + extension + "'}";
    }
}
