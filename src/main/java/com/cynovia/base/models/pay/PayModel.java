/*
 * Read-only holder for the product, role and order fields of a payment the page starts. With no
 * setters or constructor arguments, values arrive only by reflection, such as JSON mapping; an int
 * field that is left out reads as 0 and a String field reads as null.
 */
package com.cynovia.base.models.pay;

/**
 * H5 页面发起支付的商品与角色 (price 以分为单位)
 */
public class PayModel {

    private int coinNumber;

    private int ratio;

    private String productId;

    private String productName;

    private String productDesc;

    /**
     * Held as a String, although the class comment gives the unit, so callers must parse it; for
     * example "600" would be 6.00 in the larger unit, since one unit is 100 of these.
     */
    private String price;

    /**
     * An int, so an absent value reads as 0 rather than null, unlike the String fields around it.
     */
    private int productNumber;

    private String roleId;

    private String roleName;

    private String roleLevel;

    private String serverId;

    private String serverName;

    private String roleVipLevel;

    private String notifyUrl;

    private String extension;

    private String cpOrder;

    public int getCoinNumber() {
        return coinNumber;
    }

    public int getRatio() {
        return ratio;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    @Override
    public String toString() {
        // As in ShellRoleInfo, values are printed unquoted, so a null field and the string "null"
        // look the same.
        return "PayModel{"
                + "coinNumber=" + coinNumber
                + ", ratio=" + ratio
                + ", productId=" + productId
                + ", productName=" + productName
                + ", productDesc=" + productDesc
                + ", price=" + price
                + ", productNumber=" + productNumber
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleVipLevel=" + roleVipLevel
                + ", notifyUrl=" + notifyUrl
                + ", extension=" + extension
                + ", cpOrder=" + cpOrder
                + "}";
    }
}
