/*
 * Mutable account bean with a getter and setter for each of its five fields. Only url is guarded
 * against null on the way out.
 */
package com.cynovia.base.models.account;

/**
 * 当前登录的账号 , 也以 JSON 交给 H5 页面
 */
public class UserAccount {

    private String userId;
    private String username;
    /**
     * url starts as the empty string rather than null; setUrl can still store null, which getUrl
     * then maps back to empty.
     */
    private String url = "";
    private String channelId;
    private String subChannel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    @Override
    public String toString() {
        // toString reads the raw field, so after setUrl(null) it prints url='null' while getUrl
        // returns an empty string.
        return "UserAccount{userId='" + userId + "', username='" + username + "', url='" + url
                + "', channelId='" + channelId + "', subChannel='" + subChannel + "'}";
    }
}
