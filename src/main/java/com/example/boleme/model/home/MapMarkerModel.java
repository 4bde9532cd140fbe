/*
 * Carries the result of one map query: a list of building markers plus three read-only counters
 * for points on sale and the buildings and points already in the plan. Only the list can be
 * replaced, through setValues. clone makes a shallow copy, so a caller can attach a different list
 * to the copy while the original keeps its own list and both keep the same counters. Each marker
 * holds string coordinates, display counts and a local choose flag.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 地图楼盘点位：楼盘列表、可售点位总数和方案已选数量
 */
public class MapMarkerModel implements Serializable, Cloneable {
    private int pointSum;//可售点位总数
    private int totalPremisesNum;//方案已选楼盘
    private int totalPointNum;//方案已选点位
    private List<ValuesBean> values;

    public int getPointSum() {
        return pointSum;
    }

    public int getTotalPremisesNum() {
        return totalPremisesNum;
    }

    public int getTotalPointNum() {
        return totalPointNum;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    /**
     * Replaces the list reference only; the marker objects inside are neither copied nor checked.
     */
    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    /**
     * 浅拷贝：新对象与原对象共用同一个 values 列表，setValues 只换掉拷贝的列表
     */
    @Override
    public MapMarkerModel clone() {
        // super.clone copies the three ints and the values reference as they are. The class
        // implements Cloneable, so Object.clone does not throw here, and the checked exception is
        // turned into an AssertionError instead of being passed to callers.
        try {
            return (MapMarkerModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class ValuesBean implements Serializable {
        private String pid;
        private String pname;
        /**
         * Coordinates are kept as strings and must be parsed before they can be used as numbers.
         */
        private String latitude;
        private String longitude;
        private String type;
        private String skupic;//楼盘图片
        private String distanceNum;//距离文字
        private int buildNum;
        private int unitNum;
        private int signNum;//可售电梯数
        /**
         * Unlike signNum, this count carries a sentinel: 0 is a real count of none, while -1 means
         * hide.
         */
        private int salePointNum;//可售点位，-1 为不显示
        /**
         * The only marker field a caller changes. Because clone is shallow, setting it on a marker
         * reached through a copy also changes the original, since both share the same objects.
         */
        private boolean ischoose;//是否选中，本地使用

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getType() {
            return type;
        }

        public String getSkupic() {
            return skupic;
        }

        public String getDistanceNum() {
            return distanceNum;
        }

        public int getBuildNum() {
            return buildNum;
        }

        public int getUnitNum() {
            return unitNum;
        }

        public int getSignNum() {
            return signNum;
        }

        public int getSalePointNum() {
            return salePointNum;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }
    }
}
