/*
 * Read-only reply. id, name, orderNum and createTime describe a created order, while status, msg
 * and pushStatus serve other replies, so any field a given reply does not fill keeps 0 or null.
 */
package com.example.boleme.model.home;

/**
 * 操作成功的应答；创建订单时带回新订单，订单提示和推送状态也用它
 */
public class SucessModel {
    private int id;
    private String name;
    private String orderNum;
    private int createTime;//秒
    private String status;
    private String msg;
    private int pushStatus;//1为开启推送

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getPushStatus() {
        return pushStatus;
    }
}
