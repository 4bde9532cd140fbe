/*
 * One page of leads with total pages, a total lead count and a page-wide detail flag. Entries are
 * Serializable and hold only int and String fields, so a whole entry can be put into an Intent
 * extra.
 */
package com.example.boleme.model.customer;

import java.io.Serializable;
import java.util.List;

/**
 * 线索列表（分页）
 */
public class CustomerInfo {
    private List<ListBean> list;
    private int totalPage;//总页数
    private int totalClew;//线索总数
    /**
     * detail sits on the page rather than on each lead, so one value governs every entry in list.
     */
    private int detail;//0：不能查看详情

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalClew() {
        return totalClew;
    }

    public int getDetail() {
        return detail;
    }

    /**
     * 一条线索，线索转客户时通过Intent传递
     */
    public static class ListBean implements Serializable {
        /**
         * customerId is an int here, while CheckRepeat keeps it as a String, so moving it between
         * the two needs a conversion.
         */
        private int customerId;
        private String brand;
        private String customerCompany;
        private String industry;
        private String state;//"转"或"抢"，其余不显示操作
        private String area;
        /**
         * areaCode and provinceCode are codes kept beside the display name in area.
         */
        private String areaCode;
        private String provinceCode;
        private String attribute;
        private int headquarters;//1：总部
        private String level;
        private String followStatus;
        /**
         * phone is a String, so leading zeros and separators are kept.
         */
        private String phone;

        public int getCustomerId() {
            return customerId;
        }

        public String getBrand() {
            return brand;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public String getIndustry() {
            return industry;
        }

        public String getState() {
            return state;
        }

        public String getArea() {
            return area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getAttribute() {
            return attribute;
        }

        public int getHeadquarters() {
            return headquarters;
        }

        public String getLevel() {
            return level;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getPhone() {
            return phone;
        }
    }
}
