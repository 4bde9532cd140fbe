/*
 * Models the follow-up filter as categories, each holding a list of children that can be selected.
 * Both levels keep a local check flag with a setter, while names, codes and ids are read-only
 * here. This lets one screen mark the active category and the chosen children, then read the marks
 * back later.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 跟进记录的筛选：部门和人员
 */
public class FollowPerson {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个分类，code "1"为部门，"2"为人员
     */
    public static class ListBean {
        private String name;
        private String code;
        private boolean check;//当前选中的分类，只在本地用
        /**
         * Null when a category arrives without children, so iterate only after a null check.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * 部门或人员
         */
        public static class ChildBean {
            private String id;
            private String name;
            private boolean check;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
