/*
 * Holds three ids that only the three-argument constructor sets, as there are no setters; the
 * no-argument constructor leaves all three null. toString prints each id, writing a null one as
 * "null".
 */
package com.mellerel.bcore.platform.internal.data;

/**
 * The game's account, server and role ids; null until the game sets them.
 */
public class GameParams {
    private String accountId;
    private String serverId;
    private String roleId;

    public GameParams() {
    }

    /**
     * Arguments are stored as given, null included.
     */
    public GameParams(String accountId, String serverId, String roleId) {
        this.accountId = accountId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    @Override
    public String toString() {
        return "GameParams{accountId=" + accountId + ", serverId=" + serverId + ", roleId=" + roleId + "}";
    }
}
