/*
 * Read-only list of feedback entries, each with a status, a name, info and a creation time.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 方案的客户反馈记录
 */
public class FeedBackModel {
    private List<ValuesBean> values;

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean {
        private String status;
        private String name;
        private String info;
        /**
         * Seconds held as an int. Widen to long before multiplying by 1000 for milliseconds, to
         * avoid int overflow.
         */
        private int createTime;//秒

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public int getCreateTime() {
            return createTime;
        }
    }
}
