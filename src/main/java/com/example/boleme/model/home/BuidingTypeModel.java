/*
 * Models a dictionary of building types as code and description pairs. Both levels implement
 * Serializable so the whole list can be cached through Java serialization.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 楼宇类型字典，缓存在 ACache 的 cachebuidingtypedata
 */
public class BuidingTypeModel implements Serializable {
    private List<ValueBean> values;

    public List<ValueBean> getValues() {
        return values;
    }

    public static class ValueBean implements Serializable {
        private String code;
        private String describes;//名称
        /**
         * Serialized along with code and describes, so a cached copy keeps whatever selection was
         * set before it was stored.
         */
        private boolean checked;//是否选中，本地使用

        public String getCode() {
            return code;
        }

        public String getDescribes() {
            return describes;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
