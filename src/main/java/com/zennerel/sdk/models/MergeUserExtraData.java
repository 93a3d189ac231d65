/*
 * Holds one role report as mutable fields: a MergeExtraDataType plus user, role and server
 * details, all kept as strings. The setters do no checks, so any field stays null until it is set,
 * and toString prints unset fields as "null".
 */
package com.zennerel.sdk.models;

/**
 * 角色上报的数据
 */
public class MergeUserExtraData {

    /**
     * This is the only field that is not a string, and toString prints it through the enum's own
     * toString.
     */
    private MergeExtraDataType dataType;

    private String userId;

    private String userName;

    private String roleId;

    private String roleName;

    /**
     * Level, VIP level, creation time and battle power are all stored as strings and are never
     * checked as numbers here, so a caller that compares them has to parse them first.
     */
    private String roleLevel;

    private String roleVipLevel;

    private String roleCreateTime;

    private String roleBatterPower;

    private String roleLegion;

    private String serverId;

    private String serverName;

    /**
     * Free-form extra text carried with the role. This class never reads or parses it.
     */
    private String extension;

    public MergeExtraDataType getDataType() {
        return dataType;
    }

    public void setDataType(MergeExtraDataType dataType) {
        this.dataType = dataType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleBatterPower() {
        return roleBatterPower;
    }

    public void setRoleBatterPower(String roleBatterPower) {
        this.roleBatterPower = roleBatterPower;
    }

    public String getRoleLegion() {
        return roleLegion;
    }

    public void setRoleLegion(String roleLegion) {
        this.roleLegion = roleLegion;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order without quotes, so an empty value shows
        // as nothing after the "=" and a value that contains ", " reads like a separator.
        return "MergeUserExtraData{"
                + "dataType=" + dataType
                + ", userId=" + userId
                + ", userName=" + userName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", roleVipLevel=" + roleVipLevel
                + ", roleCreateTime=" + roleCreateTime
                + ", roleBatterPower=" + roleBatterPower
                + ", roleLegion=" + roleLegion
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", extension=" + extension
                + "}";
    }
}
