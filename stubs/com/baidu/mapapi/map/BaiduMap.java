// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which can't be had here: the map controller with its overlays, status and listeners.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays added to one MapView and its status (centre and zoom). Moving the status
 * calls the status listener at once: start with the old status, then change and finish with the
 * new one. Marker clicks reach the listener through performMarkerClick, which the view calls on
 * a tap and a test may call directly.
 */
public class BaiduMap {

    /**
     * 地图状态改变监听
     */
    public interface OnMapStatusChangeListener {
        /**
         * Reason given to onMapStatusChangeStart when the app moved the map.
         */
        int REASON_API_ANIMATION = 2;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /**
     * Marker 点击监听
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Polyline 点击监听
     */
    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    /**
     * The map opens on Beijing at level 12 until the app moves it.
     */
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private float maxZoom = 21;
    private float minZoom = 4;
    private boolean heatMapEnabled;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * The current status, with the bounds now visible in the view.
     */
    public MapStatus getMapStatus() {
        Point pt = new Point(0, 0);
        LatLng northWest = projection.fromScreenLocation(pt);
        pt.set(width(), height());
        LatLng southEast = projection.fromScreenLocation(pt);
        LatLngBounds bound = new LatLngBounds(new LatLng(northWest.latitude, southEast.longitude),
                new LatLng(southEast.latitude, northWest.longitude));
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    /**
     * The move is not animated: the listener sees start, change and finish at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    /**
     * The current zoom is clamped into the new range at once.
     */
    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
        redraw();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Delivers a click on the marker to the marker click listener and returns its answer, or
     * false without a listener.
     */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /**
     * Adds the overlay that the options describe and returns it: a Marker for MarkerOptions, a
     * Polyline for PolylineOptions.
     */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /**
     * Overlays on the map now, in the order they were added.
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        redraw();
    }

    public boolean isBaiduHeatMapEnabled() {
        return heatMapEnabled;
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
        heatMapEnabled = enabled;
        redraw();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    void redraw() {
        mapView.postInvalidate();
    }

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    int width() {
        int width = mapView.getWidth();
        return width > 0 ? width : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        int height = mapView.getHeight();
        return height > 0 ? height : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    private void moveTo(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        LatLng newTarget = target;
        float newZoom = zoom;
        if (update.status != null) {
            if (update.status.target != null) {
                newTarget = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                newZoom = clampZoom(update.status.zoom);
            }
        } else if (update.bounds != null) {
            newTarget = update.bounds.getCenter();
            newZoom = fitZoom(update.bounds);
        } else {
            return;
        }
        OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            MapStatus old = getMapStatus();
            listener.onMapStatusChangeStart(old);
            listener.onMapStatusChangeStart(old, OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
        target = newTarget;
        zoom = newZoom;
        redraw();
        // The listener may have been replaced or removed by the start callbacks.
        listener = statusChangeListener;
        if (listener != null) {
            MapStatus now = getMapStatus();
            listener.onMapStatusChange(now);
            listener.onMapStatusChangeFinish(now);
        }
    }

    /**
     * Largest zoom at which the bounds fit the view, within the zoom range.
     */
    private float fitZoom(LatLngBounds bounds) {
        double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
        double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
        double fit = maxZoom;
        if (dx > 0) {
            fit = Math.min(fit, Math.log(width() / (256.0 * dx)) / Math.log(2));
        }
        if (dy > 0) {
            fit = Math.min(fit, Math.log(height() / (256.0 * dy)) / Math.log(2));
        }
        return clampZoom((float) fit);
    }
}
