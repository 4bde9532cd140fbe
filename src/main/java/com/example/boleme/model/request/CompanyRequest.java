/*
 * Company lookup by name with a string page size and page number, all null until their setters
 * run.
 */
package com.example.boleme.model.request;

/**
 * 按名称查询公司
 */
public class CompanyRequest {
    private String name;
    private String pageSize;
    private String pageNum;

    public void setName(String name) {
        this.name = name;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
