/*
 * Wraps the server's menu items in one list field, which stays null if never filled.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 线索池菜单（服务器下发的下拉菜单项）
 */
public class PopInfoList {
    private List<PopMenuItem> list;

    public List<PopMenuItem> getList() {
        return list;
    }
}
