/*
 * Write-only holder for map filter values: setters fill a time range and the screen type,
 * industry, ad length and frequency codes. There are no getters, so reading the values back needs
 * field access, as a reflection-based JSON serializer does.
 */
package com.example.boleme.model.home;

/**
 * 地图更多条件，由 Gson 转成 filterJson
 */
public class MapConditionModel {
    /**
     * Times are plain strings, so their format is whatever the caller passes in.
     */
    private String beginTime;
    private String endTime;
    private String type;//屏幕类型
    private String trade;//行业编码
    private String seconds;//广告秒数编码
    private String numbers;//投放频次编码

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}
