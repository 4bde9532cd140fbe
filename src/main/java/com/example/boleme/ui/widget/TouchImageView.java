/*
 * Shows an image that can be pinch-zoomed, panned while zoomed and double-tapped between the
 * fitted and doubled size, with a single tap passed on as a click. The drawn transform is built
 * from two matrices. baseMatrix fits the drawable into the view. zoomMatrix holds the user's scale
 * and offset in view pixels on top of that fit. Every gesture edits zoomMatrix and then calls
 * applyMatrix, which combines the two into drawMatrix, pushes the image back against the view's
 * edges and hands the result to the view, while fitImage rebuilds baseMatrix whenever the drawable
 * or the view size changes.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1到4倍）、放大后拖动、双击在原大小和2倍间切换，单击当作点击事件
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom is measured against the fitted size, so 1 means the whole image fits inside the view.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView only draws through the image matrix when the scale type is MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoom();
                float factor = detector.getScaleFactor();
                // The factor is trimmed so the zoom stays within 1 to 4.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // Example: at zoom 3.5 a pinch factor of 1.5 would give 5.25, so the target
                // becomes 4 and the factor actually applied is 4 / 3.5, about 1.14.
                factor = target / scale;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to the fitted view; at zoom 1 the zoom doubles about
                // the tapped point, before applyMatrix corrects the edges.
                if (getZoom() > MIN_SCALE) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getZoom() > MIN_SCALE) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to move the image with the finger; at zoom 1 nothing moves.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set an image before the fields here exist.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is running the gesture detector is not fed, so two fingers don't also
        // scroll or count as taps.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }

    private float getZoom() {
        float[] values = new float[9];
        // Only uniform postScale calls and translations go into zoomMatrix, so its X scale equals
        // the zoom.
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The whole image is fitted into the view and centred, as at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out view or a known image size, baseMatrix stays the
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio: a 200x100 image in a 400x400 view is scaled by 2 to
            // 400x200 and placed with its top at 100.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image from leaving a gap at an edge it could cover, and centres it along a
     * side where it is smaller than the view.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies zoomMatrix after the fit, so zoom and pan work in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            // Example in a 1000-pixel-wide view: an image 600 wide with left 50 gets dx = 200 - 50
            // = 150, which centres it; one 2000 wide with left 100 gets dx = -100, so its left
            // edge meets the view's.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // corrected position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
