/*
 * One page of customers with total pages and a total customer count. Each entry has display
 * fields, int flags and a local choose flag.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 客户列表（分页）
 */
public class CustomerList {
    private List<ListBean> list;
    private int totalPage;//总页数
    /**
     * totalCustomer counts all pages, while list holds only the current one.
     */
    private int totalCustomer;//客户总数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCustomer() {
        return totalCustomer;
    }

    /**
     * 一条客户
     */
    public static class ListBean {
        private int customerId;
        private String brand;//品牌
        private String fullBrand;//品牌全称（带区域和属性）
        private String customerCompany;//客户全称
        private String followStatus;
        /**
         * level is a String, so levels do not order numerically.
         */
        private String level;//客户级别
        private String phone;
        private String time;//实际跟进时间
        private String reason;//将转入公海的原因，空则不转
        /**
         * isRed and headquarters are ints compared with 1, not booleans.
         */
        private int isRed;//1：显示红线
        private int headquarters;//1：总部（全国投放）
        /**
         * area is display text; unlike a lead, no area code comes with it.
         */
        private String area;
        /**
         * choose starts false on every fresh page and changes only through setChoose.
         */
        private boolean choose;//列表中是否选中，只在本地用

        public int getCustomerId() {
            return customerId;
        }

        public String getBrand() {
            return brand;
        }

        public String getFullBrand() {
            return fullBrand;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getLevel() {
            return level;
        }

        public String getPhone() {
            return phone;
        }

        public String getTime() {
            return time;
        }

        public String getReason() {
            return reason;
        }

        public int getIsRed() {
            return isRed;
        }

        public int getHeadquarters() {
            return headquarters;
        }

        public String getArea() {
            return area;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
