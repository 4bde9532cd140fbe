/*
 * Groups six option lists, one per filter category, all of the same MapMoreChilde type. They are
 * exposed only through getters, so the lists arrive already filled, and a caller picks options by
 * calling setChecked on items inside them. Being Serializable, the whole set with its checked
 * flags can be stored as one object.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 地图更多条件：楼宇类型、楼龄、入住率、车位数、房价和物业费
 */
public class MapMoreModel implements Serializable {
    private List<MapMoreChilde> buildingType;
    private List<MapMoreChilde> buildingAge;
    private List<MapMoreChilde> occupancyRate;
    private List<MapMoreChilde> parkingNum;
    private List<MapMoreChilde> premiseAvgFee;
    private List<MapMoreChilde> propertyRent;

    public List<MapMoreChilde> getBuildingType() {
        return buildingType;
    }

    public List<MapMoreChilde> getBuildingAge() {
        return buildingAge;
    }

    public List<MapMoreChilde> getOccupancyRate() {
        return occupancyRate;
    }

    public List<MapMoreChilde> getParkingNum() {
        return parkingNum;
    }

    public List<MapMoreChilde> getPremiseAvgFee() {
        return premiseAvgFee;
    }

    public List<MapMoreChilde> getPropertyRent() {
        return propertyRent;
    }
}
