/*
 * Holds the user data returned by a login, filled either through the setters or by Gson using the
 * serialized names. toString builds a default Gson, which ignores @Expose, so every field is
 * written, including userName and extension. Some getters are aliases: getSdkUserId and
 * getSdkUserName return the same fields as getUserId and getUserName.
 */
package com.zennerel.sdk.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户登录数据返回类
 */
public class MergeUserResult {
  /**
   * 是否是第二天登录
   */
  @Expose(serialize = true, deserialize = true)
  @SerializedName(value = "isNextDayLogin")
  private int isNextDayLogin;

  /**
   * 拿到 Token
   */
  @Expose(serialize = true, deserialize = true)
  @SerializedName(value = "token")
  private String token;

  /**
   * 用户 ID
   */
  @Expose(serialize = true, deserialize = true)
  @SerializedName(value = "userID")
  private String userId;
  /**
   * 用户昵称
   */
  @SerializedName(value = "userName")
  private String userName;

  @Expose(serialize = true, deserialize = false)
  private String extension;

  /**
   * Read from and written to JSON under the key "isReg", not "isRegister".
   */
  @Expose(serialize = true, deserialize = true)
  @SerializedName(value = "isReg")
  private int isRegister;

  /** 当前登陆时间戳 */
  @Expose(serialize = true, deserialize = true)
  @SerializedName(value = "loginTime")
  private int loginTime;

  /** 注册时间 */
  @Expose(serialize = true, deserialize = true)
  @SerializedName(value = "regTime")
  private int registerTime;

  public int getLoginTime() {
    return loginTime;
  }

  public final void setLoginTime(int loginTime) {
    this.loginTime = loginTime;
  }

  public int getRegisterTime() {
    return registerTime;
  }

  public final void setRegisterTime(int registerTime) {
    this.registerTime = registerTime;
  }

  /** 渠道id */
  public String getChannelId() {
    // Not backed by any field, so it always returns an empty string.
    return "";
  }

  /** 用户id */
  public String getUserId() {
    return this.userId;
  }

  /** 用户名字 */
  public String getUserName() {
    return this.userName;
  }

  /** 系统用户id */
  public String getSdkUserId() {
    // Returns the same userId field as getUserId.
    return this.userId;
  }

  /** 系统用户名字 */
  public String getSdkUserName() {
    // Returns the same userName field as getUserName.
    return this.userName;
  }

  /** 渠道用户token */
  public String getToken() {
    return this.token;
  }


  /** 第二天登录 */
  public int getIsNextDayLogin() {
    return this.isNextDayLogin;
  }

  /** 扩展数据 */
  public String getExtension() {
    return this.extension;
  }


  public int getIsRegister() {
    return this.isRegister;
  }

  @Override
  public final String toString() {
    // A new Gson is created on every call. Unset String fields are left out, because default Gson
    // skips nulls.
    return new Gson().toJson(this);
  }

  public final void setIsNextDayLogin(int isNextDayLogin) {
    this.isNextDayLogin = isNextDayLogin;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  public final void setUserId(String userId) {
    this.userId = userId;
  }

  public final void setUserName(String userName) {
    this.userName = userName;
  }

  public final void setExtension(String extension) {
    this.extension = extension;
  }

  public final void setIsRegister(int isRegister) {
    this.isRegister = isRegister;
  }
}
