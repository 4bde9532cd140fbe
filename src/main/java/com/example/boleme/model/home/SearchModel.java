/*
 * A list of search results in which each entry is one of two kinds: a server building with pid and
 * string latitude and longitude, or a map place with double lat and lng and ismap set. The
 * map-place fields, name and address have setters, so a caller can build a map-place entry itself
 * and keep it next to server results. Both levels are Serializable, so the list can be stored as
 * search history.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 地图搜索结果，也作为搜索历史缓存在 ACache 的 cacheserch
 */
public class SearchModel implements Serializable {
    private List<ValueBean> values;

    public List<ValueBean> getValues() {
        return values;
    }

    public void setValues(List<ValueBean> values) {
        this.values = values;
    }

    public static class ValueBean implements Serializable {
        private String pid;
        private String pname;
        private String address;
        /**
         * Read latitude and longitude when ismap is false, and lat and lng when it is true; the
         * unused pair keeps its default, null or 0.0.
         */
        private String latitude;//服务器楼盘的纬度
        private String longitude;
        private double lat;//百度地点的纬度
        private double lng;
        private boolean ismap;//是否百度地图地点

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public boolean isIsmap() {
            return ismap;
        }

        public void setIsmap(boolean ismap) {
            this.ismap = ismap;
        }
    }
}
