/*
 * Read-only holder for a role report from the page. It has getters but no setters and no
 * constructor arguments, so fields can be filled only by reflection, such as a JSON library
 * mapping; any field left out stays null.
 */
package com.cynovia.base.models;

/**
 * H5 页面上报的角色
 */
public class ShellRoleInfo {

    private String extension;

    private String roleId;

    private String roleName;

    private String roleLevel;

    private String roleCreateTime;

    private String roleVipLevel;

    private String serverId;

    private String serverName;

    /**
     * Kept as a String like every other field here, so any numeric check or conversion is left to
     * whoever reads the value.
     */
    private String roleBatterPower;

    public String getExtension() {
        return extension;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleBatterPower() {
        return roleBatterPower;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, so a null field shows as the text null and looks the
        // same as the string "null".
        return "ShellRoleInfo{"
                + "extension=" + extension
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", roleCreateTime=" + roleCreateTime
                + ", roleVipLevel=" + roleVipLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleBatterPower=" + roleBatterPower
                + "}";
    }
}
