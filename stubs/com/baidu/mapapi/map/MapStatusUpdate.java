// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map), which can't be had here: a requested change of the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Either a new status or bounds the map must fit. Made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }
}
