/*
 * Mutable holder for the role details the game reports through WeltaNiaChannel.onUpRole, with
 * roleEvent telling which moment the report is for.
 */
package com.weltania.android.bean;

/**
 * A role as the game reports it: created, entered or levelled up.
 */
public class WeltaNiaRole {

    /**
     * ChudianChannelTest expects create to send true as the last setRoleInfo argument and levelUp
     * to send false.
     */
    public enum Event {
        create, enter, levelUp
    }

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    /**
     * Left unset in ChudianChannelTest and then logged as an empty string in the role JSON.
     */
    private String rolePower;
    private String serverName;
    /**
     * Absent from the role JSON that ChudianChannelTest expects; there it only decides the create
     * flag sent beside that JSON.
     */
    private Event roleEvent;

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

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Event getRoleEvent() {
        return roleEvent;
    }

    public void setRoleEvent(Event roleEvent) {
        this.roleEvent = roleEvent;
    }
}
