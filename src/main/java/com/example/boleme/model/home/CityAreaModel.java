/*
 * Models a list of districts, each with an ID, a name and a selectable flag. All parts implement
 * Serializable so the list can be written out as a whole.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 当前城市的行政区域列表
 */
public class CityAreaModel implements Serializable {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean implements Serializable {
        /**
         * The field name is upper-case, so the getter is getID, not getId.
         */
        private String ID;//区域编码
        private String name;
        private boolean checked;//是否选中，本地使用

        public String getID() {
            return ID;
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
