/*
 * Holds a two-level industry tree: each top-level entry has a name, a local selection flag and a
 * list of child entries, and each child adds a code of its own. Both levels are Serializable, so
 * the whole tree, selection flags included, can be written out and read back as one object.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 行业：一级行业及其子行业，缓存在 ACache 的 cacheindustry
 */
public class IndustryModel implements Serializable {
    /**
     * The list has no setter or initializer here, so it stays null unless something outside this
     * class fills it.
     */
    private List<ValuesBean> values;

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean implements Serializable {
        private String name;
        private boolean ischeck;//是否选中，本地使用
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * Only this level carries a code; the parent level has a name alone, so a caller that
         * needs a code must take it from a child.
         */
        public static class ChildBean implements Serializable {
            private String code;
            private String name;
            private boolean ischeck;//是否选中，本地使用

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
