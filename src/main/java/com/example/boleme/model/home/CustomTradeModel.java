/*
 * Holds a plain list of trade names, null until filled.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 客户案例的行业名称
 */
public class CustomTradeModel {
    private List<String> trades;

    public List<String> getTrades() {
        return trades;
    }
}
