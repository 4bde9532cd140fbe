// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which can't be had here: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";
    private boolean isNeedAddress;
    private boolean openGps;
    private boolean ignoreKillProcess = true;
    private int scanSpan;

    /**
     * 坐标类型，如 "bd09ll"
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    /**
     * 定位间隔，毫秒；0 为只定位一次
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }
}
