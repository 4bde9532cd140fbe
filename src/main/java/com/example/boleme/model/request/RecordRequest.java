/*
 * Follow-up record query by person id, department, date type and type, with string paging; fields
 * are filled only through setters.
 */
package com.example.boleme.model.request;

/**
 * 查询跟进记录
 */
public class RecordRequest {
    private String id;//人员id
    private String departmentId;
    /**
     * A date-range selector kept as a code string; no range check is made here.
     */
    private String dateType;
    private String type;
    private String pageSize;
    private String pageNum;

    public void setId(String id) {
        this.id = id;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
