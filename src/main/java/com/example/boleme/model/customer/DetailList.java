/*
 * Models one customer's full record in three parts: basic information, action flags and a contact
 * list, plus a list of field keys that must not be edited. Every part defined here implements
 * Serializable, so the object graph can be written out in one pass. The nested CustomerBean and
 * ActionBean hold plain strings and ints, mostly with setters, so an edit screen can change fields
 * in place and hand back the same object. Nothing in this class checks values: a missing field
 * stays null, or 0 for the int ids.
 */
package com.example.boleme.model.customer;

import com.example.boleme.model.request.AddCustomer.ContactsBean;
import java.io.Serializable;
import java.util.List;

/**
 * 客户的详细资料：基本信息、动作和联系人。
 * 通过Intent传给编辑页面，新增客户的草稿也按这个结构存成JSON
 */
public class DetailList implements Serializable {
    /**
     * CustomerBean and ActionBean implement Serializable because Java serialization writes every
     * non-transient field of the outer object. A field whose type did not would make the write
     * throw NotSerializableException.
     */
    private CustomerBean customer;
    private ActionBean action;
    /**
     * Shares its element type with the AddCustomer request model rather than defining its own.
     */
    private List<ContactsBean> contacts;
    /**
     * Has no setter. Entries are matched as strings, so a check such as edit.contains("brand") is
     * case-sensitive and needs the exact key.
     */
    private List<String> edit;//不能修改的字段，如"brand"、"customer_company"

    /**
     * Returns the live nested object, so changes made through its setters show up in this
     * DetailList without calling setCustomer again.
     */
    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public ActionBean getAction() {
        return action;
    }

    public void setAction(ActionBean action) {
        this.action = action;
    }

    public List<ContactsBean> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsBean> contacts) {
        this.contacts = contacts;
    }

    /**
     * Returns the field itself, which is null when nothing filled it, so guard before calling
     * contains.
     */
    public List<String> getEdit() {
        return edit;
    }

    /**
     * 客户基本信息
     */
    public static class CustomerBean implements Serializable {
        /**
         * The primitive ints here (id, userId) read 0 rather than null when never set, so 0 is the
         * only sign of an absent value.
         */
        private int id;
        private String brand;
        private String industry;
        private String area;
        private String areaCode;
        private String provinceCode;
        private String attribute;
        /**
         * Kept as a String in this class, unlike the int headquarters in InfoDetail and
         * OceanDetail, so compare it with "1".equals(...) rather than with == 1.
         */
        private String headquarters;//"1"：总部
        private String customerCompany;
        private String customerSummary;
        private String companyAddress;
        private String source;
        private String level;
        /**
         * Stored as text rather than a number, so any arithmetic needs an explicit parse, and a
         * null or non-numeric value will make that parse throw.
         */
        private String expectMoney;//预计成交金额
        private String followStatus;
        private String organizationId;//新潮子公司
        private String attitude;//对我媒体态度
        private String phone;
        private int userId;//负责人id
        private String userName;//负责人
        private String departmentId;
        private String department;
        private String belong;//所属公海
        /**
         * Kept as the raw string; nothing here parses or formats it.
         */
        private String createTime;
        private String updateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getHeadquarters() {
            return headquarters;
        }

        public void setHeadquarters(String headquarters) {
            this.headquarters = headquarters;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public void setCustomerCompany(String customerCompany) {
            this.customerCompany = customerCompany;
        }

        public String getCustomerSummary() {
            return customerSummary;
        }

        public void setCustomerSummary(String customerSummary) {
            this.customerSummary = customerSummary;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getExpectMoney() {
            return expectMoney;
        }

        public void setExpectMoney(String expectMoney) {
            this.expectMoney = expectMoney;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getAttitude() {
            return attitude;
        }

        public void setAttitude(String attitude) {
            this.attitude = attitude;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        /**
         * belong, createTime and updateTime have getters only, so code that edits this bean
         * through its setters leaves them as they came in.
         */
        public String getBelong() {
            return belong;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

    /**
     * 客户动作：见面、加微信、吃饭……
     */
    public static class ActionBean implements Serializable {
        /**
         * id has a getter but no setter, so edits through this class never change which action
         * record it is. Every other action field is a String with both accessors.
         */
        private int id;
        /**
         * Each action is a String rather than a boolean, so its values must be compared as text,
         * and an unset action is null, not false.
         */
        private String meet;
        private String wechat;
        private String dinner;
        private String gifts;
        private String office;
        private String home;
        private String advertisement;
        private String submitPlan;
        private String deal;
        private String introduce;

        public int getId() {
            return id;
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

        public String getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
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
    }
}
