package com.zennerel.sdk.models;

/**
 * 常量
 */
public class Constants {
  /**
   * 配置文件名
   */
  public static final String PROPERTIES_FILE = "merge_developer_config.properties";

  /**
   * xml 配置文件名
   */
  public static final String CONFIG_XML_FILE = "merge_plugin_config.xml";

  /**
   * 共享存储文件名
   */
  public static final String ShareFileName = "MergeSdk";

  /**
   * 紧急状态共享存储文件名
   */
  public static final String GameEmergencyShareFileName = "GameEmergency";

  /**
   * log TAG
   */
  public static final String LOG_TAG = "Merge";

  /**
   * SDK 当前版本
   */
  public static final String SDK_VERSION = "5.4.2";
}
