/*
 * Models a public-pool customer detail: a read-only CustomerBean plus two strings for the grab
 * rule and the advertisement. Nothing here has a setter or implements Serializable, so the object
 * is only read, and writing it with Java serialization would throw NotSerializableException.
 */
package com.example.boleme.model.customer;

/**
 * 公海客户详情
 */
public class OceanDetail {
    private CustomerBean customer;
    /**
     * Compared as text, so "1".equals(getRule()) stays false when the rule is null.
     */
    private String rule;//"1"：可以抢
    private String advertisement;//送广告

    public CustomerBean getCustomer() {
        return customer;
    }

    public String getRule() {
        return rule;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    /**
     * 公海客户基本信息
     */
    public static class CustomerBean {
        private String brand;
        private String area;
        private String attribute;
        /**
         * An int here, while DetailList keeps headquarters as a String.
         */
        private int headquarters;//1：总部
        private String customerCompany;
        private String level;
        private String customerSummary;
        private String source;
        private String followStatus;
        private String createTime;
        private String updateTime;
        /**
         * An int flag that reads 0 when absent, since nothing here assigns it.
         */
        private int isRed;

        public String getBrand() {
            return brand;
        }

        public String getArea() {
            return area;
        }

        public String getAttribute() {
            return attribute;
        }

        public int getHeadquarters() {
            return headquarters;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public String getLevel() {
            return level;
        }

        public String getCustomerSummary() {
            return customerSummary;
        }

        public String getSource() {
            return source;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getIsRed() {
            return isRed;
        }
    }
}
