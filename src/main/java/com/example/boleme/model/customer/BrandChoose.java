/*
 * One page of brand or company results with the total page count. Each entry carries a local
 * selection flag that the list toggles.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 品牌或公司名称的查询结果
 */
public class BrandChoose {
    private List<ListBean> list;
    private int totalPage;//总页数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 一个品牌（公司）
     */
    public static class ListBean {
        private int id;
        private String name;
        private boolean choose;//列表中是否选中，只在本地用

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChoose() {
            return choose;
        }

        /**
         * choose starts false on every fresh result, so a selection does not survive loading new
         * data.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
