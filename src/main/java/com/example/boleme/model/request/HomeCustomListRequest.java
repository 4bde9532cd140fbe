/*
 * Query for one user's customers on the home picker: a nested bean carries a single userId, and
 * paging is numeric.
 */
package com.example.boleme.model.request;

/**
 * 首页选择客户时查询我的客户，分页参数是数字
 */
public class HomeCustomListRequest {
    private CustomerBean customer;
    private String token;
    /**
     * Int paging reads 0 when its setter is never called, unlike the null left by string paging
     * elsewhere.
     */
    private int pageSize;
    private int pageNum;

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 只查这个负责人的客户
     */
    public static class CustomerBean {
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
