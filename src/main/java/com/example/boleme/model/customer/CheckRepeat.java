/*
 * One page of duplicate-check hits. Each hit describes a customer or lead, who owns it, whether
 * its detail may be opened and whether it can be grabbed or transferred. The flags come in mixed
 * types, some int and some String, so each must be compared in its own form.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 查重结果（分页）
 */
public class CheckRepeat {
    private List<ListBean> list;
    private int totalPage;//总页数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 一条查重结果，status为1是客户，否则是线索
     */
    public static class ListBean {
        private String customerId;
        private String userId;//负责人id，"无"：在公海
        /**
         * status and isRead are ints tested against 1, while rule and advertisement are Strings
         * tested against "1".
         */
        private int status;//1：客户，其余：线索
        private int isRead;//1：可以查看详情
        /**
         * state holds display text, so comparisons use the exact characters "抢" or "转".
         */
        private String state;//"抢"或"转"
        private String rule;//"1"：可以抢
        private String brand;
        private String customerCompany;
        /**
         * createTime is kept as the server's string, unparsed.
         */
        private String createTime;
        private int isRed;
        private String advertisement;//"1"：送广告
        private String organizationId;//新潮子公司
        private String followStatus;
        private String userName;//负责人
        private String industry;
        private String source;

        public String getCustomerId() {
            return customerId;
        }

        public String getUserId() {
            return userId;
        }

        public int getStatus() {
            return status;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getState() {
            return state;
        }

        public String getRule() {
            return rule;
        }

        public String getBrand() {
            return brand;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsRed() {
            return isRed;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getUserName() {
            return userName;
        }

        public String getIndustry() {
            return industry;
        }

        public String getSource() {
            return source;
        }
    }
}
