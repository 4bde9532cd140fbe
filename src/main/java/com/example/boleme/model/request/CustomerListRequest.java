/*
 * Filter for the customer and open-sea lists, built from two nested beans plus top-level options.
 * CustomerBean holds field filters such as industry, level, owner and department, and ActionBean
 * holds one value per customer action, from meeting to advertising. The outer class adds type,
 * sort, keyword, record keyword, user id, token and string paging. Every field is write-only
 * through setters, and anything not set stays null.
 */
package com.example.boleme.model.request;

/**
 * 客户（公海）列表的查询条件
 */
public class CustomerListRequest {
    /**
     * Stored by reference, so filters set on the bean after setCustomer still reach this request.
     */
    private CustomerBean customer;
    /**
     * Follows the same reference rule as customer; if the setter is never called, no action bean
     * is attached.
     */
    private ActionBean action;
    /**
     * Type and sort are plain strings with no range check here; any text passed to the setter is
     * stored as is.
     */
    private String type;
    private String sort;
    private String condition;//搜索关键词
    /**
     * A second keyword kept apart from condition; the two are set independently.
     */
    private String recordCondition;
    /**
     * The outer userId is separate from CustomerBean's userId, and setting one does not set the
     * other.
     */
    private String userId;
    /**
     * Stored like any other field; the class does no check on it.
     */
    private String token;
    /**
     * Paging travels as strings, so a caller sets values such as "20" and "1", not numbers.
     */
    private String pageSize;
    private String pageNum;

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public void setAction(ActionBean action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setRecordCondition(String recordCondition) {
        this.recordCondition = recordCondition;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 按客户字段筛选，值是筛选选项的code
     */
    public static class CustomerBean {
        /**
         * Independent of the outer request's userId field.
         */
        private String userId;
        private String industry;
        private String attribute;
        private String source;
        private String level;
        private String followStatus;
        private String organizationId;
        private String area;
        private String chargeId;//负责人
        private String departmentId;
        private String belong;//所属公海
        private String attitude;
        private String dateType;//实际跟进时间
        /**
         * Kept as a string like every other filter here, not as a boolean.
         */
        private String isAttachment;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setChargeId(String chargeId) {
            this.chargeId = chargeId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setBelong(String belong) {
            this.belong = belong;
        }

        public void setAttitude(String attitude) {
            this.attitude = attitude;
        }

        public void setDateType(String dateType) {
            this.dateType = dateType;
        }

        public void setIsAttachment(String isAttachment) {
            this.isAttachment = isAttachment;
        }
    }

    /**
     * 按客户动作筛选
     */
    public static class ActionBean {
        /**
         * Each action is a separate string filter; none depends on another, and unset ones stay
         * null.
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
        private String advertisement;

        /**
         * Setters only store the value; this bean does no validation or trimming.
         */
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

        public void setSubmitPlan(String submitPlan) {
            this.submitPlan = submitPlan;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }
    }
}
