/*
 * One page of plans with the total page count. Unlike MessageModel and OrderListModel, both levels
 * are Serializable and every PlanBean field has a setter, so an entry can be edited in place and
 * passed on as one object.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 方案列表的一页
 */
public class PlanModel implements Serializable {
    private int pages;//总页数
    private List<PlanBean> plan;

    public int getPages() {
        return pages;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    public static class PlanBean implements Serializable {
        private int id;
        private String name;
        private String saleUser;
        private int schemetype;//方案类型
        /**
         * Seconds held in a long, so multiplying by 1000 for millisecond APIs stays in long
         * arithmetic, e.g. 1600000000 becomes 1600000000000. SchemeInfoModel carries milliseconds
         * instead, so values copied between the two must be scaled.
         */
        private long beginTime;//秒
        private long endTime;//秒

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSaleUser() {
            return saleUser;
        }

        public void setSaleUser(String saleUser) {
            this.saleUser = saleUser;
        }

        public int getSchemetype() {
            return schemetype;
        }

        public void setSchemetype(int schemetype) {
            this.schemetype = schemetype;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
