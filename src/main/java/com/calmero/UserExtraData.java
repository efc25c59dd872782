/*
 * Holds one snapshot of a game role's data in plain mutable fields, set one by one through setters
 * and read back through getters. dataType picks which event the snapshot reports, as one of the
 * TYPE_ constants. The class keeps no validation or cross-field rules. A caller fills the fields
 * that matter for the event before passing the object on, for example to
 * UserInterface.submitExtraData.
 */
package com.calmero;

/**
 * 游戏角色信息记录的实体类
 */
public class UserExtraData {
    /**
     * Values for dataType; the class never checks that dataType holds one of them, so setDataType
     * accepts any int.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_ROLE_EXIT = 5;
    public static final int TYPE_EVENT_TRACE = 6;//添加追踪事件
    /**
     * Defaults to 0, which matches none of the TYPE_ constants, until setDataType is called.
     */
    private int dataType;
    private String event_type;//事件类型
    private String serverID;//服务器ID
    private String serverName;//服务器名称
    private String roleID;//角色ID
    private String roleName;//角色昵称
    private String roleLevel;//角色等级
    /**
     * Stored as a raw long with no unit conversion; getRoleCreateTime returns it unchanged, or 0
     * if it was never set.
     */
    private long roleCreateTime;//创建角色的时间
    /**
     * Amounts are kept as strings, so this class does no parsing, rounding or range checks on
     * them.
     */
    private String moneyNum;//钻石数
    private String totalPayAmount;//累计充值总额
    private String guildId;
    private String guildName;
    private String guildLeader;
    private long roleGradeUTime;
    private String roleGradeDesc;

    /**
     * Numeric fields from here on read back as 0 when their setters are never called. Unset string
     * fields stay null unless their getter substitutes an empty string.
     */
    private long power;
    private String profession;
    private String gender;
    private int vip;
    private String balance;
    private String rct;
    private String guildLevel;
    private String extension;
    private int guildroleid;
    private String guildrolename;
    private int professionroleid;
    private String professionrolename;
    private long totalOnlineTime;
    private int professionid;

    /**
     * Returns an empty string instead of null when no extension was set, so callers can
     * concatenate or compare without a null check. event_type, guildLeader, profession, gender,
     * guildrolename and professionrolename follow the same pattern.
     */
    public String getExtension(){
        return extension==null?"":extension;
    }
    public long getTotalOnlineTime(){
        return totalOnlineTime;
    }
    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }
    public String getGuildLevel(){
        // Unlike getExtension, this returns null when guildLevel was never set.
        return guildLevel;
    }
    public String getRct(){
        return rct;
    }
    public String getBalance(){
        return balance;
    }
    /**
     * No range check: any int is stored, including values outside 1 to 6, the range of
     * TYPE_SELECT_SERVER through TYPE_EVENT_TRACE.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }
    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }
    public int getDataType() {
        return dataType;
    }
    public String getEvent_type() {
        return event_type==null?"":event_type;
    }
    /**
     * Returns the raw field, so this is null if setServerID was never called or was given null.
     * The same holds for the other getters that do not substitute an empty string.
     */
    public String getServerID() {
        return serverID;
    }
    public String getServerName() {
        return serverName;
    }
    public String getRoleID() {
        return roleID;
    }
    public String getRoleName() {
        return roleName;
    }
    public String getRoleLevel() {
        return roleLevel;
    }
    public long getRoleCreateTime() {
        return roleCreateTime;
    }
    public String getMoneyNum() {
        return moneyNum;
    }
    public String getTotalPayAmount() {
        return totalPayAmount;
    }
    public String getGuildId() {
        return guildId;
    }
    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }
    public String getGuildName() {
        return guildName;
    }
    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }
    public String getGuildLeader() {
        return guildLeader==null?"":guildLeader;
    }
    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }
    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }
    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }
    public String getRoleGradeDesc() {
        return roleGradeDesc;
    }
    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }
    public long getPower(){
        return power;
    }
    public void setPower(long power){
        this.power=power;
    }
    public String getProfession(){
        return profession==null?"":profession;
    }
    public void setProfession(String profession){
        this.profession=profession;
    }
    public String getGender(){
        return gender==null?"":gender;
    }
    public void setGender(String gender){
        this.gender=gender;
    }
    public int getVip(){
        return vip;
    }
    public void setVip(int vip){
        this.vip=vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    public void setRct(String rct) {
        this.rct = rct;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    /**
     * Stores null as given; only getExtension turns it into an empty string on read.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * An unset guildroleid reads back as 0, the same as an explicit 0.
     */
    public int getGuildroleid() {
        return guildroleid;
    }
    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename==null?"":guildrolename;
    }
    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }
    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename==null?"":professionrolename;
    }
    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    /**
     * Not linked to profession or professionroleid; each of the three profession fields is set on
     * its own.
     */
    public int getProfessionid() {
        return professionid;
    }
    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

}
