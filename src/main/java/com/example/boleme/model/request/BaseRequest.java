/*
 * Holds a single isOcean flag, set only through its setter.
 */
package com.example.boleme.model.request;

/**
 * 只带isOcean的请求：0客户（线索），1公海
 */
public class BaseRequest {
    private String isOcean;

    public void setIsOcean(String isOcean) {
        this.isOcean = isOcean;
    }
}
