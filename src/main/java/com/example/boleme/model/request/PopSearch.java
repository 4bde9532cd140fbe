/*
 * Two name filters, department and user name, each stored unchanged by its setter.
 */
package com.example.boleme.model.request;

/**
 * 按名称搜索下属部门或员工
 */
public class PopSearch {
    private String department;
    private String userName;

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
