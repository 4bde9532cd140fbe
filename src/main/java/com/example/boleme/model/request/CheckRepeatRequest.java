/*
 * Duplicate-check query: a nested customer bean holds the fields to match, and the outer class
 * adds string paging, all set through setters.
 */
package com.example.boleme.model.request;

/**
 * 查重的条件
 */
public class CheckRepeatRequest {
    /**
     * Holds the bean by reference, so fields set on it after setCustomer still show up in this
     * request.
     */
    private CustomerBean customer;
    private String pageSize;
    private String pageNum;

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 要查重的客户字段
     */
    public static class CustomerBean {
        private String brand;
        private String area;
        private String attribute;
        private String customerCompany;

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setCustomerCompany(String customerCompany) {
            this.customerCompany = customerCompany;
        }
    }
}
