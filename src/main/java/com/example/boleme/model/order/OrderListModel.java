/*
 * One page of orders with the total page count; each entry is read-only. Its contract times are
 * strings, while OrderDetailModel holds them as longs.
 */
package com.example.boleme.model.order;

import java.util.List;

/**
 * 订单列表的一页
 */
public class OrderListModel {
    private int pages;//总页数
    private List<OrderBean> order;

    public int getPages() {
        return pages;
    }

    public List<OrderBean> getOrder() {
        return order;
    }

    public static class OrderBean {
        private int id;
        private String orderName;
        private String orderNum;
        private int createTime;//秒
        /**
         * Check for an empty string before Long.parseLong, which throws NumberFormatException on
         * "".
         */
        private String contractStartTime;//秒，没有时为空串
        private String contractEndTime;
        private int planCount;
        private int totalCount;
        private String totalPrice;
        /**
         * status and statusCode are separate strings, and nothing here keeps them in step.
         */
        private String status;
        private String statusCode;

        public int getId() {
            return id;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getContractStartTime() {
            return contractStartTime;
        }

        public String getContractEndTime() {
            return contractEndTime;
        }

        public int getPlanCount() {
            return planCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusCode() {
            return statusCode;
        }
    }
}
