/*
 * Models a page of reminders as groups, each group holding a list of items, plus the total page
 * count used for paging. Only the innermost item implements Serializable, so a single reminder can
 * be written out on its own, but the page or a group cannot.
 */
package com.example.boleme.model.customer;

import java.io.Serializable;
import java.util.List;

/**
 * 客户的提醒（分页），按组下发
 */
public class RemindEntity {
    private List<ListBean> list;
    /**
     * Reads 0 if never set, which a paging loop should treat as no further pages.
     */
    private int totalPage;//总页数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 一组提醒
     */
    public static class ListBean {
        private List<ArrayBean> array;

        public List<ArrayBean> getArray() {
            return array;
        }

        /**
         * 一条提醒，点击后传给提醒详情页面
         */
        public static class ArrayBean implements Serializable {
            private int id;
            private String brand;
            private String content;//提醒内容
            private String remindTime;//提醒时间

            public int getId() {
                return id;
            }

            public String getBrand() {
                return brand;
            }

            public String getContent() {
                return content;
            }

            public String getRemindTime() {
                return remindTime;
            }
        }
    }
}
