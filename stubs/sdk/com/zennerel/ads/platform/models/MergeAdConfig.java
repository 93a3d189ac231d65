package com.zennerel.ads.platform.models;

import java.util.List;

/**
 * Stand-in for the ads platform's show request (com.zennerel.ads.platform).
 */
public class MergeAdConfig {

    public int parallelCount;
    public List<MergeAdBean> mergeAdBeanList;

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    public void setMergeAdBeanList(List<MergeAdBean> list) {
        this.mergeAdBeanList = list;
    }
}
