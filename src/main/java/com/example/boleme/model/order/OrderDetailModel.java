/*
 * One order's detail: its ids, times, status and totals plus a list of its plans, all read-only.
 * createTime is an int while the contract times are longs, though all three are seconds.
 */
package com.example.boleme.model.order;

import java.util.List;

/**
 * 订单详情及其方案
 */
public class OrderDetailModel {
    private int id;
    private String name;
    private String orderNum;
    /**
     * int seconds: widen to long before multiplying by 1000, since 1600000000 * 1000 overflows
     * int.
     */
    private int createTime;//秒
    /**
     * Test for 0 before formatting, because 0 seconds would be shown as the epoch instead of as a
     * blank.
     */
    private long contractStartTime;//秒，0为未填
    private long contractEndTime;
    private String status;
    private int totalCount;//刊播台数
    private String totalPrice;
    private List<PlanBean> plan;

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

    public long getContractStartTime() {
        return contractStartTime;
    }

    public long getContractEndTime() {
        return contractEndTime;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    public static class PlanBean {
        private int planId;
        private String name;
        private String planNum;
        /**
         * The plan status is a text code, like the order status, and must be compared as a string.
         */
        private String status;

        public int getPlanId() {
            return planId;
        }

        public String getName() {
            return name;
        }

        public String getPlanNum() {
            return planNum;
        }

        public String getStatus() {
            return status;
        }
    }
}
