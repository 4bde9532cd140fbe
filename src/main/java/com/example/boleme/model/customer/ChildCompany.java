/*
 * Unpaged list of subsidiaries or public pools; each entry carries a name and a local check flag.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 子公司或公海列表
 */
public class ChildCompany {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个子公司（公海）
     */
    public static class ListBean {
        private String name;
        private boolean check;//列表中是否选中，只在本地用

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * check starts false on each fresh result and changes only through this setter.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
