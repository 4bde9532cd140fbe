/*
 * Request body for saving a customer or a lead: flat string fields for company, ownership and
 * follow-up data, plus one ActionBean, one ExecutorBean and a list of ContactsBean. In the outer
 * class only id has a getter, so the object is built through setters and read back by field access
 * when it is serialized. ContactsBean alone has getters and is Serializable, so the same contact
 * objects can be shown, edited and stored apart from this request.
 */
package com.example.boleme.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * 新增、修改客户（线索）的请求
 */
public class AddCustomer {
    /**
     * The outer class's only getter, so a caller can check this value to choose between creating
     * and updating.
     */
    private String id;//新增时为空
    private String status;//0：线索转客户，1：客户
    private String belong;//所属公海
    private String brand;
    private String area;//区域code
    private String province;//省份code
    private String attribute;
    /**
     * Sent as text rather than as a boolean, so the exact string the caller sets is what goes out.
     */
    private String headquarters;//"是"或"否"
    private String customerCompany;
    private String industry;
    private String customerSummary;
    private String companyAddress;
    private String source;
    private String level;
    /**
     * A string, so any number format is left to the caller.
     */
    private String expectMoney;
    private String followStatus;
    private String organizationId;//新潮子公司
    /**
     * A string, so leading zeros and a "+" are kept as typed.
     */
    private String phone;
    private String attitude;
    private String userId;//负责人id
    private String departmentId;//负责部门id
    /**
     * action and executor are single nested objects and contacts is a list; any that are never set
     * stay null.
     */
    private ActionBean action;
    private ExecutorBean executor;
    /**
     * An executor can appear twice, once here as a role 1 entry and once in the executor field,
     * and nothing here keeps the two in step.
     */
    private List<ContactsBean> contacts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setHeadquarters(String headquarters) {
        this.headquarters = headquarters;
    }

    public void setCustomerCompany(String customerCompany) {
        this.customerCompany = customerCompany;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setCustomerSummary(String customerSummary) {
        this.customerSummary = customerSummary;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setExpectMoney(String expectMoney) {
        this.expectMoney = expectMoney;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setAction(ActionBean action) {
        this.action = action;
    }

    public void setExecutor(ExecutorBean executor) {
        this.executor = executor;
    }

    public void setContacts(List<ContactsBean> contacts) {
        this.contacts = contacts;
    }

    /**
     * 客户动作
     */
    public static class ActionBean {
        /**
         * Each action is a string, not a boolean, so whatever value the caller sets is sent
         * unchanged; the bean has setters only.
         */
        private String id;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setMeet(String meet) {
            this.meet = meet;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setDinner(String dinner) {
            this.dinner = dinner;
        }

        public void setGifts(String gifts) {
            this.gifts = gifts;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public void setHome(String home) {
            this.home = home;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }

        public void setSubmitPlan(String submitPlan) {
            this.submitPlan = submitPlan;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }

    /**
     * 执行人
     */
    public static class ExecutorBean {
        /**
         * Overlaps the first ContactsBean fields but has no role, birthday, interest or home
         * address, and no getters.
         */
        private String id;
        private String contactName;
        private String phone;
        private String sex;
        private String department;
        private String job;
        private String wechat;
        private String email;

        public void setId(String id) {
            this.id = id;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * 客户（线索）的联系人。role为1的是执行人，其余是普通联系人。
     * 随客户详情、线索详情和新增客户的草稿一起保存，所以可序列化
     */
    public static class ContactsBean implements Serializable {
        /**
         * Integer and not int, so a new contact can have a null id; an int would default to 0 and
         * could not be told apart from a real id of 0.
         */
        private Integer id;//新联系人没有id
        /**
         * A primitive int, so a contact whose role was never set reads as 0, a plain contact.
         */
        private int role;//1：执行人，0：联系人
        private String contactName;
        private String phone;
        private String sex;
        private String department;
        private String job;//职务
        private String wechat;
        private String email;
        /**
         * A free string with no date format enforced here.
         */
        private String birthday;
        private String interest;//兴趣爱好
        private String homeAddress;

        /**
         * Null for a new contact, so unboxing the result into an int throws NullPointerException.
         */
        public Integer getId() {
            return id;
        }

        /**
         * Passing null clears the id, which makes the contact count as new again.
         */
        public void setId(Integer id) {
            this.id = id;
        }

        public int getRole() {
            return role;
        }

        /**
         * No check limits role to 0 or 1; any int is stored.
         */
        public void setRole(int role) {
            this.role = role;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }
    }
}
