/*
 * Immutable holder for one place name set in the constructor. The getter is named
 * getmTopPlaceName, after the field.
 */
package com.example.boleme.model.home;

/**
 * 人群工作地排行中的一个地点
 */
public class CrowdWorkPlaceBean {
    private String mTopPlaceName;

    public CrowdWorkPlaceBean(String mTopPlaceName) {
        this.mTopPlaceName = mTopPlaceName;
    }

    public String getmTopPlaceName() {
        return mTopPlaceName;
    }
}
