/*
 * A role report from the game with getters only: event names the report, followed by role id, name
 * and level, server id and name, and a combat figure held as a long.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 游戏上报的角色. event: 上报事件, mapped by the channel to its report type
 */
@NotProguard
public class HuoUnionUserInfo {
    private String event;
    private String roleId;
    private String roleName;
    /**
     * roleLevel and combatNum are primitives, so when nothing set them they read 0 rather than
     * null.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private long combatNum;

    public String getEvent() {
        return event;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public long getCombatNum() {
        return combatNum;
    }
}
