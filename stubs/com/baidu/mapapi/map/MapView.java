// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which can't be had here: a plain view that draws the map's overlays on a blank ground.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds one BaiduMap. Draws no tiles: a plain ground, the lines and the marker icons at their
 * projected places, a tint while the heat map is on, and a scale bar. Its only child is the zoom
 * control (index 0). A tap on a marker icon goes to BaiduMap.performMarkerClick.
 */
public class MapView extends FrameLayout {

    private final BaiduMap baiduMap;
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleControlShown = true;
    private boolean paused;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
        setWillNotDraw(false);
        setClickable(true);
        baiduMap = new BaiduMap(this);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public BaiduMap getMap() {
        return baiduMap;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Releases the map: every overlay is removed.
     */
    public void onDestroy() {
        // Only the overlays are cleared here, where the real MapView's onDestroy also releases the
        // map itself and its rendering resources.
        baiduMap.clear();
    }

    private void zoomBy(float step) {
        MapStatus status = baiduMap.getMapStatus();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(status.zoom + step).build()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
            Marker marker = markerAt(event.getX(), event.getY());
            if (marker != null) {
                baiduMap.performMarkerClick(marker);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The top-most visible marker whose icon covers the point.
     */
    private Marker markerAt(float x, float y) {
        List<Overlay> overlays = sortedOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.isVisible()) {
                Marker marker = (Marker) overlay;
                if (marker.getPosition() == null) {
                    continue;
                }
                Point pt = baiduMap.getProjection().toScreenLocation(marker.getPosition());
                Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
                int w = bitmap == null ? 20 : bitmap.getWidth();
                int h = bitmap == null ? 20 : bitmap.getHeight();
                if (x >= pt.x - w / 2 && x <= pt.x + w / 2 && y >= pt.y - h && y <= pt.y) {
                    return marker;
                }
            }
        }
        return null;
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> overlays = new ArrayList<>(baiduMap.getOverlays());
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
            }
        });
        return overlays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a plain ground is painted here, with no map imagery, where the real MapView shows
        // Baidu map tiles beneath the overlays.
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        if (paused) {
            return;
        }
        Projection projection = baiduMap.getProjection();
        for (Overlay overlay : sortedOverlays()) {
            if (!overlay.isVisible()) {
                continue;
            }
            if (overlay instanceof Polyline) {
                Polyline polyline = (Polyline) overlay;
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(5);
                Point last = null;
                for (LatLng point : polyline.getPoints()) {
                    Point pt = projection.toScreenLocation(point);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, pt.x, pt.y, paint);
                    }
                    last = pt;
                }
            } else if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                Marker marker = (Marker) overlay;
                Point pt = projection.toScreenLocation(marker.getPosition());
                Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
                if (bitmap != null) {
                    // The icon's bottom centre sits on the point.
                    canvas.drawBitmap(bitmap, pt.x - bitmap.getWidth() / 2f, pt.y - bitmap.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(pt.x, pt.y, 8, paint);
                }
            }
        }
        if (baiduMap.isBaiduHeatMapEnabled()) {
            canvas.drawColor(Color.argb(0x40, 0xFF, 0x60, 0x00));
        }
        if (scaleControlShown) {
            drawScale(canvas);
        }
    }

    /**
     * A 100 px bar with the metres it spans at the map centre.
     */
    private void drawScale(Canvas canvas) {
        MapStatus status = baiduMap.getMapStatus();
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(status.target.latitude))
                / Math.pow(2, status.zoom);
        int metres = (int) Math.round(metresPerPixel * 100);
        float y = getHeight() - 20;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        canvas.drawLine(20, y, 120, y, paint);
        paint.setTextSize(24);
        canvas.drawText(metres >= 1000 ? (metres / 1000) + "公里" : metres + "米", 20, y - 8, paint);
    }
}
