/*
 * Lists four ad events, each carrying a fixed string code from "1" to "4", which getEventType
 * returns.
 */
package com.zennerel.sdk.models.advertise;

/**
 * 广告事件
 */
public enum MergeAdvertiseEvent {
  /**
   * 广告加载
   */
  AdLoad("1"),
  /**
   * 广告显示
   */
  AdShow("2"),
  /**
   * 广告奖励
   */
  AdRewarded("3"),
  /**
   * 广告点击
   */
  AdClicked("4");

  private final String eventType;

  MergeAdvertiseEvent(String eventType) {
    this.eventType = eventType;
  }

  public String getEventType() {
    return eventType;
  }
}
