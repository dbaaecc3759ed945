/*
 * Holds the game role's fields as strings and turns them into a map keyed by the server field
 * names. Each setter stores one value. getJson renames the fields to snake_case keys and puts ""
 * for any field never set, so all eleven keys are always present.
 */
package com.dalvibex.international.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The game role, sent to /user/create_role and kept (as JSON) for the float and pay pages.
 */
public class RoleInfo {
    /**
     * Null until set; only getJson reads it.
     */
    private String type;
    private String balance;
    private String partyName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String vip;
    private String zoneId;
    private String zoneName;
    /**
     * Time values are kept exactly as the caller gives them, and no format is checked.
     */
    private String createTime;
    private String levelTime;

    /**
     * The upload kind (enter server, level up, create role).
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevelTime(String levelTime) {
        this.levelTime = levelTime;
    }

    /**
     * The fields under their server names; unset fields are sent as "".
     */
    public Map<String, Object> getJson() {
        // A new map is built on each call, so callers may change it without touching this role.
        Map<String, Object> map = new HashMap<>();
        map.put("type", value(type));
        map.put("balance", value(balance));
        map.put("party_name", value(partyName));
        map.put("role_id", value(roleId));
        map.put("role_level", value(roleLevel));
        map.put("role_name", value(roleName));
        map.put("vip", value(vip));
        map.put("zone_id", value(zoneId));
        map.put("zone_name", value(zoneName));
        map.put("create_time", value(createTime));
        map.put("level_time", value(levelTime));
        return map;
    }

    /**
     * Turns null into "" and passes every other value through unchanged, including an empty one.
     */
    private static String value(String s) {
        return s == null ? "" : s;
    }
}
