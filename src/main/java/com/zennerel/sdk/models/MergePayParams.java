/*
 * Holds one purchase as mutable fields, each with a plain getter and setter. Nothing is validated,
 * so unset strings stay null and unset numbers stay 0. The game fills the product and role fields
 * before MergeSdk.showPay, which hands the object to requestPayOrder when requestOrder is true and
 * otherwise to MergeManager.pay. toString lists every field in declaration order, printing null
 * for unset strings.
 */
package com.zennerel.sdk.models;

/**
 * 支付参数 : 游戏传入的商品与角色 , 以及下单后后台返回的订单信息
 */
public class MergePayParams {

    /**
     * Kept separate from mergeOrderId; nothing in this class copies one into the other.
     */
    private String orderId;

    private String productId;

    private String productName;

    private String productDesc;

    /**
     * Stored as float, so an amount such as 0.1 is held as the nearest binary value; toString
     * prints it with Float.toString, e.g. 6.0 for a whole price of 6.
     */
    private float price;

    /**
     * Count fields are plain ints with no range check, so zero or negative values are stored as
     * given.
     */
    private int buyNum;

    private int coinNum;

    /**
     * This class derives none of ratio, coinNum, price or buyNum from the others.
     */
    private int ratio;

    private String roleId;

    private String roleName;

    /**
     * Role level, VIP and server fields are Strings, so their format is whatever the caller sets.
     */
    private String roleLevel;

    private String serverId;

    private String serverName;

    private String vip;

    private String payNotifyUrl;

    private String extension;

    private String userName;

    /**
     * Null until set; nothing in this class fills it.
     */
    private String mergeOrderId;

    private String usExtension;

    private String payCooperation;

    private String payLevel;

    /**
     * Getters return the stored value, which is null or 0 when the setter was never called.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMergeOrderId() {
        return mergeOrderId;
    }

    public void setMergeOrderId(String mergeOrderId) {
        this.mergeOrderId = mergeOrderId;
    }

    public String getUsExtension() {
        return usExtension;
    }

    public void setUsExtension(String usExtension) {
        this.usExtension = usExtension;
    }

    public String getPayCooperation() {
        return payCooperation;
    }

    public void setPayCooperation(String payCooperation) {
        this.payCooperation = payCooperation;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    @Override
    public String toString() {
        // String concatenation calls no method on the fields, so null values never throw here;
        // e.g. price 6 and buyNum 1 print as price=6.0, buyNum=1.
        return "MergePayParams{"
                + "orderId=" + orderId
                + ", productId=" + productId
                + ", productName=" + productName
                + ", productDesc=" + productDesc
                + ", price=" + price
                + ", buyNum=" + buyNum
                + ", coinNum=" + coinNum
                + ", ratio=" + ratio
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", vip=" + vip
                + ", payNotifyUrl=" + payNotifyUrl
                + ", extension=" + extension
                + ", userName=" + userName
                + ", mergeOrderId=" + mergeOrderId
                + ", usExtension=" + usExtension
                + ", payCooperation=" + payCooperation
                + ", payLevel=" + payLevel
                + "}";
    }
}
