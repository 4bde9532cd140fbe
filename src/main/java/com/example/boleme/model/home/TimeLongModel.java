/*
 * A flat list of code and name pairs: a caller shows name and sends code. Both levels are
 * Serializable, so the list can be stored whole.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 广告秒数或投放频次选项
 */
public class TimeLongModel implements Serializable {
    private List<ValuesBean> values;

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
