/*
 * Two-level filter tree of titles with child options. Each level has a local checked flag that
 * starts false on fresh data and changes only through its setter.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 筛选框的数据：每个标题下有若干选项
 */
public class CustomerChoose {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 筛选标题，如"所属行业"
     */
    public static class ListBean {
        private String name;
        /**
         * This flag belongs to the title alone; setting it does not change any child flag.
         */
        private boolean checked;//当前选中的标题，只在本地用
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * 筛选选项，code是请求里要填的值
         */
        public static class ChildBean {
            private String name;
            private String code;
            /**
             * An option's flag is independent of its title's, so options under several titles can
             * be checked at once.
             */
            private boolean checked;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
