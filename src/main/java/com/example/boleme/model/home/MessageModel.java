/*
 * One page of messages plus the total page count, so a caller can compare the page it has loaded
 * with pages to know whether more remain. Every entry field is read-only except state, which a
 * caller can change to mark a message read locally.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 消息列表的一页
 */
public class MessageModel {
    private int pages;//总页数
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        /**
         * type is a string code, so it must be compared as text, "0" and not 0.
         */
        private String type;//"0"日报 "1"CRM "2"方案
        private String turnpage;
        private String url;
        private int customerId;//客户id，方案消息时为方案id
        private String title;
        private String content;
        /**
         * A string of seconds: parse it to a long and multiply by 1000 for millisecond APIs, e.g.
         * "1500000000" gives 1500000000000.
         */
        private String createTime;//秒
        private int state;//1未读 0已读

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTurnpage() {
            return turnpage;
        }

        public String getUrl() {
            return url;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
