package com.zennerel.ads.platform.models;

/**
 * Stand-in for the ads platform's list of ad networks (com.zennerel.ads.platform), by the id the
 * backend sends.
 */
public enum AdPlatform {
    UNKNOWN(""), HARDCORE_UC("1"), HARDCORE_DOUYIN("2");

    public final String id;

    AdPlatform(String id) {
        this.id = id;
    }

    public static AdPlatform fromId(String id) {
        for (AdPlatform platform : values()) {
            if (platform.id.equals(id)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
