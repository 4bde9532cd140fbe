// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map), which can't be had here: a line on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {

    private List<LatLng> points;
    private int color;

    Polyline(PolylineOptions options) {
        super(options);
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
