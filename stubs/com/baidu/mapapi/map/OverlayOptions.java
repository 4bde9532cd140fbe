// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), which can't be had here: what to draw, before it is added to a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Settings shared by every kind of overlay. BaiduMap.addOverlay turns them into an Overlay.
 */
public abstract class OverlayOptions {

    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    /**
     * Makes the overlay these options describe, not yet on any map.
     */
    abstract Overlay newOverlay();

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
