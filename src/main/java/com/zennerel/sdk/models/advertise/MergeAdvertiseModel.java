/*
 * A plain mutable holder for one ad entry's request, platform and source identifiers. toString
 * prints all three in quotes.
 */
package com.zennerel.sdk.models.advertise;

/**
 * MergeAdvertiseModel
 */
public class MergeAdvertiseModel {
  /** 请求ID */
  private String requestId;
  /** 广告平台ID */
  private String platformId;
  /** 广告源代码ID */
  private String sourceId;

  public String getPlatformId() {
    return platformId;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setPlatformId(String platformId) {
    this.platformId = platformId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  @Override
  public String toString() {
    // An unset field prints as 'null' inside the quotes, because string concatenation turns a null
    // reference into "null".
    return "MergeAdvertiseModel{"
        + "requestId='"
        + requestId
        + '\''
        + ", platformId='"
        + platformId
        + '\''
        + ", sourceId='"
        + sourceId
        + '\''
        + '}';
  }
}
