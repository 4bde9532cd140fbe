package com.example.boleme.model.home;

/**
 * 保存点位时提交的一个楼盘：pid 和调整后的点位数，列表由 Gson 转成 choosePremises 字段
 */
public class AddPointModel {
    private String pid;
    private String number;//点位数

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
