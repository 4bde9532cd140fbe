/*
 * Targets one customer by id, with an optional transfer target and string paging, all written
 * through setters.
 */
package com.example.boleme.model.request;

/**
 * 对一个客户（公海、线索）的操作和查询
 */
public class RobCustomerRequest {
    private String customersId;
    private String transId;//转移给的人员id
    private String pageSize;
    private String pageNum;

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
