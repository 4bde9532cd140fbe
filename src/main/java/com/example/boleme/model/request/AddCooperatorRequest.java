/*
 * Write-only request that adds cooperators to one customer; several ids go in one string, e.g.
 * "3,7" for two people.
 */
package com.example.boleme.model.request;

/**
 * 添加协作人
 */
public class AddCooperatorRequest {
    private String customersId;
    private String cooperates;//协作人id，多个用","分隔

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }

    public void setCooperates(String cooperates) {
        this.cooperates = cooperates;
    }
}
