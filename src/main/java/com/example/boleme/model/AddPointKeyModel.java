/*
 * The fields have only getters; the totals default to 0 and url to null when a response leaves
 * them out.
 */
package com.example.boleme.model;

/**
 * 用任务key轮询的结果：flag 为 20 时还在处理；完成后带回楼盘点位数或文件地址
 */
public class AddPointKeyModel {
    private int flag;
    private String url;
    private int totalPremisesNum;
    private int totalPointNum;

    public int getFlag() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public int getTotalPremisesNum() {
        return totalPremisesNum;
    }

    public int getTotalPointNum() {
        return totalPointNum;
    }
}
