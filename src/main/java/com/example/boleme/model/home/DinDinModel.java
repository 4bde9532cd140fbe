/*
 * Read-only record of the logged-in user: ids, a token, profile text, a permission list of strings
 * and a role list of Integer. None of the fields has a setter.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 登录用户：验证码或钉钉登录后服务器返回
 */
public class DinDinModel {
    private String id;
    private String token;
    private String dingId;
    private String unionid;
    private String username;
    private String department;
    private String deptId;
    private String phone;
    private String email;
    private String jobnumber;
    private String position;
    private List<String> permission;
    /**
     * The elements are boxed Integer, so role.contains(1) autoboxes and matches by value. An
     * element can still be null, and unboxing it into an int would throw NullPointerException.
     */
    private List<Integer> role;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getDingId() {
        return dingId;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUsername() {
        return username;
    }

    public String getDepartment() {
        return department;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getJobnumber() {
        return jobnumber;
    }

    public String getPosition() {
        return position;
    }

    public List<String> getPermission() {
        return permission;
    }

    public List<Integer> getRole() {
        return role;
    }
}
