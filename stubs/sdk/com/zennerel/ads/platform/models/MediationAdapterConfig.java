package com.zennerel.ads.platform.models;

/**
 * Stand-in for the ads platform's per-network config (com.zennerel.ads.platform).
 */
public class MediationAdapterConfig {

    public AdPlatform adPlatform;
    public String appId;
    public String appKey;
    public String appName;

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
