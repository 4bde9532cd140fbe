// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map), which can't be had here: makes marker images from resources and views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {

    /**
     * Application context, taken from the first MapView made (the SDK has no context of its own).
     */
    private static Context appContext;

    static void setContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Decodes a drawable or mipmap of the app. Returns null when no MapView was made yet or the
     * resource is no bitmap.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        if (appContext == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resourceId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /**
     * Measures the view at its wanted size, lays it out and draws it into a bitmap. The view's
     * state at this moment is captured; later changes to it do not show.
     */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
