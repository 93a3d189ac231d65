package com.zennerel.ads.platform.models;

import java.util.List;

/**
 * Stand-in for the ads platform's init config (com.zennerel.ads.platform).
 */
public class MergeAdsPlatformInitConfig {

    public List<MediationAdapterConfig> mediationAdapterConfigList;

    public void setMediationAdapterConfigList(List<MediationAdapterConfig> list) {
        this.mediationAdapterConfigList = list;
    }
}
