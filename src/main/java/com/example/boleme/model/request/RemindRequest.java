/*
 * Reminder payload used both to list and to add: the four-argument constructor fills a new
 * reminder, while setters cover the customer id and paging for a query.
 */
package com.example.boleme.model.request;

/**
 * 查询或新增提醒
 */
public class RemindRequest {
    private String customerId;
    private String brand;
    private String content;//提醒内容
    private String remindTime;//提醒时间
    private String pageSize;
    private String pageNum;

    /**
     * Leaves every field null; afterwards only customerId and paging can be set, since brand,
     * content and time have no setters.
     */
    public RemindRequest() {
    }

    /**
     * 新增提醒
     */
    public RemindRequest(String customerId, String brand, String content, String remindTime) {
        this.customerId = customerId;
        this.brand = brand;
        this.content = content;
        this.remindTime = remindTime;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
