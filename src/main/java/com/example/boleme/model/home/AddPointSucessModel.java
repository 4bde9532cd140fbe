/*
 * Holds only the key string from the response. It has no setter and stays null until filled.
 */
package com.example.boleme.model.home;

/**
 * 提交保存、上刊或导出后服务器返回的任务key，之后用它轮询结果
 */
public class AddPointSucessModel {
    private String key;

    public String getKey() {
        return key;
    }
}
