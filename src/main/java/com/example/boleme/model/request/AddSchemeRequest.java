package com.example.boleme.model.request;

/**
 * 新建（修改）方案，字段由调用者直接赋值
 */
public class AddSchemeRequest {
    public Integer planId;//修改时才有，新建时为null，不发送
    public int orderId;
    public String type;//屏幕类型
    public String saleType;//销售类型
    public String city;//城市code
    public String seconds;//广告秒数code
    public String numbers;//投放频次code
    public String deliveryMode;//投放方式
    public String singlePrice;
    public String productPrice;
    public String trade;//行业code
    public long beginTime;//开始时间，单位秒
    public long endTime;//结束时间，单位秒
    public String remark;
}
