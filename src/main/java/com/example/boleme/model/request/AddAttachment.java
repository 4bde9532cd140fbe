/*
 * Write-only request that attaches files to one customer. Several files go in one request by
 * joining urls and names with ";", e.g. url "a;b" with name "x;y".
 */
package com.example.boleme.model.request;

/**
 * 添加附件
 */
public class AddAttachment {
    private String customersId;
    private String url;//多个地址用";"分隔
    private String name;//多个文件名用";"分隔

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
