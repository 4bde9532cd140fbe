/*
 * One page of attachments plus the total page count; paging can stop once the requested page
 * reaches totalPage.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 客户的附件（分页）
 */
public class Attachment {
    private List<ListBean> list;
    private int totalPage;//总页数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 一个附件
     */
    public static class ListBean {
        /**
         * id identifies the attachment apart from its name and url.
         */
        private int id;
        private String name;//文件名
        private String url;//图片地址

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
