/*
 * Models the list of cities, each with an ID, a name and coordinates. pingyin is the only field
 * with a setter, so it can be filled in after loading; the rest are read-only.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 已开通的全部城市，缓存在 ACache 的 cachecitydata
 */
public class CityModel implements Serializable {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean implements Serializable {
        private String ID;//城市编码
        private String name;
        /**
         * Coordinates arrive as strings. Convert them with Double.parseDouble before using them as
         * numbers; it throws on null or non-numeric text.
         */
        private String lat;
        private String lng;
        private String pingyin;//城市名拼音首字母，本地排序用

        public String getID() {
            return ID;
        }

        public String getName() {
            return name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPingyin() {
            return pingyin;
        }

        public void setPingyin(String pingyin) {
            this.pingyin = pingyin;
        }
    }
}
