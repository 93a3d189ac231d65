package com.zennerel.ads.platform.models;

/**
 * Stand-in for the ads platform's ad slot (com.zennerel.ads.platform); msg is the platform's
 * latest word on it.
 */
public class MergeAdBean {

    public String appId;
    public String businessId;
    public String reqId;
    public String adUnitId;
    public String mergeAdUnitId;
    public AdPlatform adPlatform;
    public String msg = "";

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setMergeAdUnitId(String mergeAdUnitId) {
        this.mergeAdUnitId = mergeAdUnitId;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "MergeAdBean{reqId='" + reqId + "', adUnitId='" + adUnitId + "', adPlatform=" + adPlatform + ", msg='" + msg + "'}";
    }
}
