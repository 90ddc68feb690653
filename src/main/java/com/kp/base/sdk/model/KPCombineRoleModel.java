/*
 * Holds the game's current role as private fields with plain accessors;
 * KPCombineAppData.setRoleModel keeps the instance the game passes. Nothing is validated, so ids,
 * names and levels pass on as the game wrote them.
 */
package com.kp.base.sdk.model;

/**
 * The game's current role, as reported through KPCombineSDK.roleInfo.
 */
public class KPCombineRoleModel {
    private String roleId;
    private String roleName;
    /**
     * The level is text, not a number, so whatever form the game uses is kept unparsed; vipLevel
     * is held the same way.
     */
    private String roleLevel;
    private String roleType;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String partyName;
    /**
     * createTms, powerNum and gameMoney are longs, so they stay 0 rather than null when the game
     * never sets them.
     */
    private long createTms;
    private long powerNum;
    private long gameMoney;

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

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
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

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getCreateTms() {
        return createTms;
    }

    public void setCreateTms(long createTms) {
        this.createTms = createTms;
    }

    public long getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(long powerNum) {
        this.powerNum = powerNum;
    }

    public long getGameMoney() {
        return gameMoney;
    }

    public void setGameMoney(long gameMoney) {
        this.gameMoney = gameMoney;
    }

    /**
     * Shows only the id, name, level, server and VIP fields. roleType, partyName, createTms,
     * powerNum and gameMoney are left out, so a log line built from it does not show them.
     */
    @Override
    public String toString() {
        return "KPCombineRoleModel{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", vipLevel=" + vipLevel + "}";
    }
}
