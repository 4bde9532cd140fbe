/*
 * Models a customer's orders, each with an id, a name, times, status text and a local ischoose
 * flag, which is the only writable field.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 客户已有的订单
 */
public class CustomModel {
    private List<ValuesBean> values;

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean {
        private int id;//订单id
        private String name;
        private String orderNum;
        /**
         * Seconds held as an int. Multiply in long, as (long) createTime * 1000, before building
         * milliseconds, since 1,500,000,000 * 1000 overflows int.
         */
        private int createTime;//秒
        /**
         * A String, unlike createTime. Check for empty before parsing, because Long.parseLong("")
         * throws NumberFormatException.
         */
        private String contractStartTime;//秒，没有时为空串
        private String contractEndTime;
        private String status;
        private String statusCode;
        private boolean ischoose;//是否选中，本地使用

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

        public String getContractStartTime() {
            return contractStartTime;
        }

        public String getContractEndTime() {
            return contractEndTime;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }
    }
}
