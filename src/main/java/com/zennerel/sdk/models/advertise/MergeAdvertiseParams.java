/*
 * A mutable holder that describes one ad request: its id, a data parameter string, a list of
 * MergeAdvertiseModel entries and an extension string. It has no validation, and every field stays
 * null until it is set.
 */
package com.zennerel.sdk.models.advertise;

import java.util.List;

/**
 * 广告参数
 */
public class MergeAdvertiseParams {
  /** 广告id */
  private String advertiseId;
  /** 数据参数 */
  private String dataParams;
  /** 数据列表 */
  private List<MergeAdvertiseModel> dataList;
  /** 广告扩展 */
  private String extension;

  public String getAdvertiseId() {
    return advertiseId;
  }

  /**
   * Returns the stored list reference itself, so changes made through it are seen by this object.
   */
  public List<MergeAdvertiseModel> getDataList() {
    return dataList;
  }

  public String getDataParams() {
    return dataParams;
  }

  public String getExtension() {
    return extension;
  }

  public void setAdvertiseId(String advertiseId) {
    this.advertiseId = advertiseId;
  }

  public void setDataList(List<MergeAdvertiseModel> dataList) {
    this.dataList = dataList;
  }

  public void setDataParams(String dataParams) {
    this.dataParams = dataParams;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  @Override
  public String toString() {
    // dataList is printed without quotes through List.toString, which calls each
    // MergeAdvertiseModel.toString. An unset list prints as null.
    return "MergeAdvertiseParams{"
        + "advertiseId='"
        + advertiseId
        + '\''
        + ", dataParams='"
        + dataParams
        + '\''
        + ", dataList="
        + dataList
        + ", extension='"
        + extension
        + '\''
        + '}';
  }
}
