// Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map), which can't be had here: centre, zoom and visible bounds of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 地图状态：中心点、缩放级别和当前可见范围
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;
    /**
     * Visible area. Filled by the map when it reports its status; null in a status made by the
     * Builder.
     */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    /**
     * Fields left unset keep the map's current value when the status is applied.
     */
    public static class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
