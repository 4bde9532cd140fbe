/*
 * Read-only header data for one customer. Values are strings as delivered, except isRed, which is
 * the only int.
 */
package com.example.boleme.model.customer;

/**
 * 客户详情页头部的信息
 */
public class CustomerDetail {
    private String name;//品牌
    private String customerCompany;
    private String address;
    private String status;//跟进状态
    /**
     * cooperate is a single String, not a list of collaborators.
     */
    private String cooperate;//协作人
    private String userName;//负责人
    private String reason;
    /**
     * isRed is 0 when the response omits it.
     */
    private int isRed;

    public String getName() {
        return name;
    }

    public String getCustomerCompany() {
        return customerCompany;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getCooperate() {
        return cooperate;
    }

    public String getUserName() {
        return userName;
    }

    public String getReason() {
        return reason;
    }

    public int getIsRed() {
        return isRed;
    }
}
