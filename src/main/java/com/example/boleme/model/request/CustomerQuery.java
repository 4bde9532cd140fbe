/*
 * Cooperator or candidate lookup for one customer, narrowed by user name, with string paging; all
 * four fields are write-only and default to null.
 */
package com.example.boleme.model.request;

/**
 * 查询协作人或可选的人员
 */
public class CustomerQuery {
    private String customersId;
    private String userName;
    private String pageSize;
    private String pageNum;

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
