/*
 * One page of public-pool customers with total pages and a total count. Each read-only entry
 * carries a grab marker and a red flag.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 公海客户列表（分页）
 */
public class CustomerOcean {
    private List<ListBean> list;
    private int totalPage;//总页数
    /**
     * totalCustomer covers all pages, while list holds a single page.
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
     * 一条公海客户
     */
    public static class ListBean {
        /**
         * Unlike in CheckRepeat, customerId is an int here.
         */
        private int customerId;
        private String brand;
        private String customerCompany;
        private String followStatus;
        private String state;//"抢"：可以抢
        private String level;
        /**
         * isRed is an int, 0 when the response omits it.
         */
        private int isRed;

        public int getCustomerId() {
            return customerId;
        }

        public String getBrand() {
            return brand;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getState() {
            return state;
        }

        public String getLevel() {
            return level;
        }

        public int getIsRed() {
            return isRed;
        }
    }
}
