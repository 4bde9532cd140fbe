// Stand-in for the Baidu map SDK's MKOLUpdateElement (com.baidu.mapapi.map.offline), which can't be had here: the local state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public static final int DOWNLOADING = 1;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /**
     * 下载进度，0 到 100
     */
    public int ratio;
    public int status;
    /**
     * 已下载大小，单位字节
     */
    public int size;
    /**
     * 离线包大小，单位字节
     */
    public int serversize;

    @Override
    public String toString() {
        return cityName + "(" + cityID + ") " + ratio + "%";
    }
}
