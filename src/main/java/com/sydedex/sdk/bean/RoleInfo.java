/*
 * Plain holder for one role's data, which the game fills in and submitExtraData hands to
 * HttpManager.reportData. Server ID and data type are ints; level, money and VIP level are kept as
 * the strings the game supplies.
 */
package com.sydedex.sdk.bean;

/**
 * The role data that submitExtraData reports.
 */
public class RoleInfo {
    /**
     * No field has a default, so a field the game never sets is read back as 0 or null.
     */
    private int dataType;
    private int serverID;
    private String serverNAME;
    private String roleID;
    private String roleNAME;
    private String roleLevel;
    private String moneyNum;
    private String vipLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerNAME() {
        return serverNAME;
    }

    public void setServerNAME(String serverNAME) {
        this.serverNAME = serverNAME;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleNAME() {
        return roleNAME;
    }

    public void setRoleNAME(String roleNAME) {
        this.roleNAME = roleNAME;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
