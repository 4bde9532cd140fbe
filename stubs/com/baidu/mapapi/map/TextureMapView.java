// Stand-in for the Baidu map SDK's TextureMapView (com.baidu.mapapi.map), which can't be had here: the same plain map view as MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Behaves like MapView; the real one draws into a TextureView so that it can sit in scrolling
 * layouts.
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
