/*
 * All four fields are read-only. version is a string, so comparing it with an installed version
 * needs parsing by the caller.
 */
package com.example.boleme.model.home;

/**
 * 服务器上的最新版本；flag为1或3时强制更新
 */
public class VersionModel {

    private String version;
    private int flag;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public int getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
