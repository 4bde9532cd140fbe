/*
 * Holds the two lists of a custom filter setup: the enabled items and the items waiting to be
 * enabled. Both item types carry the same name and chose pair. The outer lists have getters but no
 * setters here, while each item's name and chose can be changed in place.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 自定义筛选项：已启用和待启用的字段
 */
public class DefineList {
    /**
     * Null until populated, since the getter returns the field as is, so check it before
     * iterating.
     */
    private List<ChoseListBean> choseList;//已启用
    private List<UnChosedListBean> unChosedList;//待启用

    public List<ChoseListBean> getChoseList() {
        return choseList;
    }

    public List<UnChosedListBean> getUnChosedList() {
        return unChosedList;
    }

    /**
     * 已启用的一项，chose是保存时写入请求的值
     */
    public static class ChoseListBean {
        private String name;
        private String chose;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChose() {
            return chose;
        }

        public void setChose(String chose) {
            this.chose = chose;
        }
    }

    /**
     * 待启用的一项
     */
    public static class UnChosedListBean {
        private String name;
        /**
         * Same shape as ChoseListBean but a separate type, so moving an item between the two lists
         * means copying name and chose into a new object.
         */
        private String chose;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChose() {
            return chose;
        }

        public void setChose(String chose) {
            this.chose = chose;
        }
    }
}
