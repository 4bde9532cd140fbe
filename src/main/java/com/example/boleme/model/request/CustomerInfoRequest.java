/*
 * Filter set for the lead list: industry, area, source, type, sort order and a keyword, plus
 * paging kept as strings, with every field written only through its setter.
 */
package com.example.boleme.model.request;

/**
 * 线索列表的查询条件
 */
public class CustomerInfoRequest {
    private String industry;
    private String area;
    private String source;
    private String type;
    private String sort;
    private String condition;//搜索关键词
    /**
     * Paging is kept as text here, unlike the int paging in HomeCustomListRequest.
     */
    private String pageSize;
    private String pageNum;

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
