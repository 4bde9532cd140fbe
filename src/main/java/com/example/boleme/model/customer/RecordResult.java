/*
 * Carries the single url field from an upload response, with no setter.
 */
package com.example.boleme.model.customer;

/**
 * 上传录音的结果
 */
public class RecordResult {
    private String url;//录音文件的地址

    public String getUrl() {
        return url;
    }
}
