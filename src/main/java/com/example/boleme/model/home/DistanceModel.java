/*
 * Models distance options plus a default code. To preselect one, compare defaultCode with each
 * option's code using equals, since both are Strings, then set that option's checked flag.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 距离选项及默认选项的编码
 */
public class DistanceModel implements Serializable {
    private String defaultCode;
    private List<ValueBean> values;

    public String getDefaultCode() {
        return defaultCode;
    }

    public List<ValueBean> getValues() {
        return values;
    }

    public static class ValueBean implements Serializable {
        private String code;
        private String name;
        /**
         * Serialized with the option, so a stored copy keeps its selection.
         */
        private boolean checked;//是否选中，本地使用

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
