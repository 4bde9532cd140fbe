/*
 * Brand query with an industry filter, a name and string paging; each field is write-only through
 * its setter and defaults to null.
 */
package com.example.boleme.model.request;

/**
 * 查询品牌
 */
public class BrandChooseRequest {
    private String industry;
    private String name;
    private String pageSize;
    private String pageNum;

    public void setIndustry(String industry) {
        this.industry = industry;
    }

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
