/*
 * Mutable bean the game fills before submitRoleInfo; every field has a getter and setter and none
 * is checked. Role level is kept as text while power is a long, so a caller holding a numeric
 * level must convert it.
 */
package com.tellerel.gamesdk.bean.params;

/**
 * A role report: 1 role created, 2 level up, 3 role login, 4 enter game, 5 server list, 6 client
 * ready, 7 create-role screen.
 */
public class GameRoleParams {
    /**
     * The report codes in the class comment are the only meaning given here; nothing limits the
     * value to 1-7, and an unset bean reports 0.
     */
    private int reportId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private long power;
    private String serverId;
    private String serverName;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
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

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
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
}
