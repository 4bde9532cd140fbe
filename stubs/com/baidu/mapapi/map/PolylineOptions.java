// Stand-in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map), which can't be had here: a line to be added.
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<>();
    private int color = Color.BLUE;

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(this);
    }
}
