/*
 * Request bean carrying a user id and a set of string filter and follow-up fields, all read and
 * written through getters and setters that only return or store the field. Every field except
 * userId is a String that stays null until set, and userId is an int that defaults to 0. A custom
 * toString renders part of this state as text.
 */
package com.example.boleme.model.request;

public class DefineRequest {
    /**
     * Covers userId and then followStatus through reallyTime, in declaration order. A field added
     * to the class appears in the output only if it is appended here by hand.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and userId is not, and a null field prints as
        // the word null. For example, userId 7 with only level set to "A" gives
        // DefineRequest{userId=7, followStatus='null', level='A', ...}.
        return "DefineRequest{" +
                "userId=" + userId +
                ", followStatus='" + followStatus + '\'' +
                ", level='" + level + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", advertisement='" + advertisement + '\'' +
                ", chargerId='" + chargerId + '\'' +
                ", area='" + area + '\'' +
                ", source='" + source + '\'' +
                ", industry='" + industry + '\'' +
                ", attribute='" + attribute + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", meet='" + meet + '\'' +
                ", wechat='" + wechat + '\'' +
                ", dinner='" + dinner + '\'' +
                ", gifts='" + gifts + '\'' +
                ", office='" + office + '\'' +
                ", home='" + home + '\'' +
                ", submitPlan='" + submitPlan + '\'' +
                ", deal='" + deal + '\'' +
                ", introduce='" + introduce + '\'' +
                ", preCharge='" + preCharge + '\'' +
                ", reallyTime='" + reallyTime + '\'' +
                '}';
    }

    /**
     * attachment, oceanBelong, attitude and isOcean are declared ahead of the rest but otherwise
     * work like every other String field here.
     */
    private String attachment;//跟进媒体

    private String oceanBelong;
    private String attitude;
    /**
     * isOcean is a String, not a boolean, so checking it means comparing text and handling null
     * rather than testing a flag.
     */
    private String isOcean;
    /**
     * userId is the only int field, and an unset id reads as 0, which callers cannot tell apart
     * from a real id of 0.
     */
    private int userId;
    private String followStatus;
    private String level;
    private String departmentId;
    private String advertisement;
    /**
     * departmentId, chargerId and organizationId are ids kept as strings, so equality checks must
     * use equals rather than ==, and a numeric id has to be converted to text before it is set.
     */
    private String chargerId;
    private String area;
    private String source;
    private String industry;
    private String attribute;
    private String organizationId;
    /**
     * meet, wechat, dinner, gifts, office, home, submitPlan, deal and introduce are each an
     * independent String with its own accessor pair, and setting one never touches another.
     */
    private String meet;
    private String wechat;
    private String dinner;
    private String gifts;
    private String office;
    private String home;
    private String submitPlan;
    private String deal;
    private String introduce;
    private String preCharge;
    /**
     * reallyTime is stored as plain text, and this class does no date parsing or formatting.
     */
    private String reallyTime;

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getOceanBelong() {
        return oceanBelong;
    }

    public void setOceanBelong(String oceanBelong) {
        this.oceanBelong = oceanBelong;
    }

    public String getAttitude() {
        return attitude;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public String getIsOcean() {
        return isOcean;
    }

    public void setIsOcean(String isOcean) {
        this.isOcean = isOcean;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public String getChargerId() {
        return chargerId;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getMeet() {
        return meet;
    }

    public void setMeet(String meet) {
        this.meet = meet;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String getGifts() {
        return gifts;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getSubmitPlan() {
        return submitPlan;
    }

    public void setSubmitPlan(String submitPlan) {
        this.submitPlan = submitPlan;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPreCharge() {
        return preCharge;
    }

    public void setPreCharge(String preCharge) {
        this.preCharge = preCharge;
    }

    public String getReallyTime() {
        return reallyTime;
    }

    public void setReallyTime(String reallyTime) {
        this.reallyTime = reallyTime;
    }
}
