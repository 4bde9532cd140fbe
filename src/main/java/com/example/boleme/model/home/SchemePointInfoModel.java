/*
 * Full detail of one plan, all read-only: its settings, its time span in seconds, the server's
 * current time, point counts and three nested parts for the owning order, the latest record and
 * the chosen buildings. Nothing here computes anything. nowTime lets a caller test the period
 * against the server clock instead of the device clock.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 方案详情：方案信息、所属订单、方案记录和已选楼盘
 */
public class SchemePointInfoModel {
    private int id;
    private String name;
    private String planNum;
    /**
     * status is a text code, so "001" and "1" are different values.
     */
    private String status;//"001"未提交 ... "007"审批通过
    private long beginTime;//秒
    private long endTime;//秒
    /**
     * Same unit as beginTime and endTime, e.g. nowTime greater than endTime means the period is
     * over, whatever the device clock says.
     */
    private long nowTime;//服务器当前时间，秒
    /**
     * Unlike SchemeInfoModel, city here is a code and the name is in cityName.
     */
    private String city;//城市编码
    private String cityName;
    /**
     * City coordinates are doubles ready to use, while the premises entries below carry string
     * coordinates that must be parsed.
     */
    private double cityLatitude;
    private double cityLongitude;
    private String seconds;
    private String numbers;
    private String singlePrice;
    private String saleType;
    private String type;
    private String typeCode;
    private String deliveryModeName;
    private int selectPointNum;//已选点位
    private int kickedPointNum;//被踢点位
    private int orderId;
    /**
     * Nested objects have no default, so these getters return null unless they were filled.
     */
    private OrderInfoBean orderInfo;
    private PlanRecordBean planRecord;
    private List<PremisesBean> premises;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getStatus() {
        return status;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public double getCityLatitude() {
        return cityLatitude;
    }

    public double getCityLongitude() {
        return cityLongitude;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getDeliveryModeName() {
        return deliveryModeName;
    }

    public int getSelectPointNum() {
        return selectPointNum;
    }

    public int getKickedPointNum() {
        return kickedPointNum;
    }

    public int getOrderId() {
        return orderId;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public PlanRecordBean getPlanRecord() {
        return planRecord;
    }

    public List<PremisesBean> getPremises() {
        return premises;
    }

    public static class OrderInfoBean {
        private String name;
        private String orderNum;
        /**
         * int seconds: multiplying by 1000 in int arithmetic overflows, e.g. 1600000000 * 1000 far
         * exceeds 2147483647, so widen first with (long) createTime * 1000.
         */
        private int createTime;//秒
        private int caseNum;//方案数

        public String getName() {
            return name;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getCaseNum() {
            return caseNum;
        }
    }

    public static class PlanRecordBean {
        private String status;
        private String name;
        private String info;

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }
    }

    public static class PremisesBean {
        private String pid;
        private String pname;
        /**
         * Strings named lat and lng here, not latitude and longitude as in MapMarkerModel.
         */
        private String lat;
        private String lng;

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
