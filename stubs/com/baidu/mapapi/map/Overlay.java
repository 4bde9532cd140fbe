// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which can't be had here: something drawn on a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * An overlay belongs to the map that added it until remove() or BaiduMap.clear().
 */
public class Overlay {

    BaiduMap map;
    int zIndex;
    boolean visible;
    Bundle extraInfo;

    Overlay(OverlayOptions options) {
        this.zIndex = options.zIndex;
        this.visible = options.visible;
        this.extraInfo = options.extraInfo;
    }

    /**
     * Takes this overlay off its map. Calling it again does nothing.
     */
    public void remove() {
        if (map != null) {
            BaiduMap owner = map;
            map = null;
            owner.removeOverlay(this);
        }
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    void redraw() {
        if (map != null) {
            map.redraw();
        }
    }
}
