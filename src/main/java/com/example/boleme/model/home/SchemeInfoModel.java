/*
 * Read-only snapshot of a plan for editing. Most settings come in pairs of a display name and a
 * code (city, type, trade, seconds and numbers), so a form can show the name and submit the code.
 * Prices stay strings as received, and nothing here checks that a name matches its code.
 */
package com.example.boleme.model.home;

/**
 * 编辑方案时按id取回的方案信息
 */
public class SchemeInfoModel {
    private String name;
    private String city;//城市名
    private String cityCode;
    private String type;//屏幕类型名
    private String typeCode;
    private String saleType;
    private String deliveryMode;
    private String trade;//行业名
    private String tradeCode;
    private String seconds;
    private String secondsCode;
    private String numbers;
    private String numbersCode;
    private String singlePrice;
    private String productPrice;
    /**
     * Milliseconds here, while PlanModel and SchemePointInfoModel carry seconds, so a value moved
     * between them must be multiplied or divided by 1000.
     */
    private long beginTime;//毫秒，编辑页直接用它显示和保存
    private long endTime;//毫秒

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getTrade() {
        return trade;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getSecondsCode() {
        return secondsCode;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getNumbersCode() {
        return numbersCode;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
