// Stand-in for the Baidu map SDK's MKOLSearchRecord (com.baidu.mapapi.map.offline), which can't be had here: a city whose offline map can be downloaded.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {

    public int cityID;
    public String cityName;
    /**
     * 离线包大小，单位字节
     */
    public int size;

    @Override
    public String toString() {
        return cityName + "(" + cityID + ")";
    }
}
