// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map), which can't be had here: turns map points into view pixels and back.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Web Mercator with a world 256 * 2^zoom pixels wide. The map centre (target) sits at the middle
 * of the map view.
 */
public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = worldSize(map.zoom());
        LatLng target = map.target();
        double x = (worldX(latLng.longitude) - worldX(target.longitude)) * scale + map.width() / 2.0;
        double y = (worldY(latLng.latitude) - worldY(target.latitude)) * scale + map.height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = worldSize(map.zoom());
        LatLng target = map.target();
        double x = worldX(target.longitude) + (point.x - map.width() / 2.0) / scale;
        double y = worldY(target.latitude) + (point.y - map.height() / 2.0) / scale;
        return new LatLng(latitude(y), x * 360.0 - 180.0);
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    /**
     * Longitude as a share of the world's width, 0 at -180 and 1 at 180.
     */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * Latitude as a share of the world's height, 0 at the top.
     */
    static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
