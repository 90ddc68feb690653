/*
 * Holds the six text fields of the current role, each behind a plain getter and setter with no
 * checks, so any field can be null or empty.
 */
package com.kp.sdk.model;

/**
 * The game's current role, as reported through KPSDK.roleInfo.
 */
public class KPRoleModel {
    private String roleId;
    private String roleName;
    /**
     * As text, "10" sorts before "9", so comparing levels means parsing them first; vipLevel is
     * text too.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;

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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, and an unset one prints as null, e.g.
        // "KPRoleModel{roleId=null, ...}".
        return "KPRoleModel{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName + ", vipLevel=" + vipLevel + "}";
    }
}
