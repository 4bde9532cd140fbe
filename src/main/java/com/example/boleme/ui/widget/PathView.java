package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.boleme.R;

/**
 * 地图上画圈选区的透明层：手指画一笔，抬起时把这一笔围成的区域和包住这一笔的圆形区域（屏幕像素）
 * 交给OnFinishListener。笔迹首尾相接时getStatus为true，用画出的形状；否则为false，用圆形
 */
public class PathView extends View {

    private final Path path = new Path();
    private final Path circlePath = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX, startY, lastX, lastY;
    /**
     * True once a stroke has been finished and its area is shown.
     */
    private boolean finished;
    private boolean status = true;
    private boolean hasDrawCircle;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish(Region path, Region pathcircle);
    }

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(ContextCompat.getColor(context, R.color.c_248));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.c_248));
        fillPaint.setAlpha(60);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * True when the last stroke ended near where it started, so its own shape is the area; false
     * when it stayed open, so the circle around it is the area.
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * While true the finished area stays on screen and new strokes are ignored; false lets the
     * next stroke replace it.
     */
    public void setHasDrawCircle(boolean hasDrawCircle) {
        this.hasDrawCircle = hasDrawCircle;
    }

    /**
     * Clears the stroke and its area, ready for a new stroke.
     */
    public void reset() {
        path.reset();
        circlePath.reset();
        finished = false;
        hasDrawCircle = false;
        status = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still taken while an area is kept, so the map below does not move under it.
        if (hasDrawCircle) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                circlePath.reset();
                finished = false;
                path.moveTo(x, y);
                startX = lastX = x;
                startY = lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A quadratic curve through the midpoints keeps the stroke smooth.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                finishStroke(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                invalidate();
                break;
        }
        return true;
    }

    private void finishStroke(float endX, float endY) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Closed means the end is within a quarter of the stroke's larger side of the start. For
        // example, a 400 px wide loop ending 60 px from its start is closed.
        float size = Math.max(bounds.width(), bounds.height());
        status = Math.hypot(endX - startX, endY - startY) <= size / 4;
        path.close();
        // The circle is centred on the stroke's bounds and reaches their farthest corner.
        float radius = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        circlePath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
        finished = true;
        invalidate();

        Region clip = new Region(0, 0, Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        Region pathRegion = new Region();
        pathRegion.setPath(path, clip);
        Region circleRegion = new Region();
        circleRegion.setPath(circlePath, clip);
        if (onFinishListener != null) {
            onFinishListener.onFinish(pathRegion, circleRegion);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (finished) {
            Path area = status ? path : circlePath;
            canvas.drawPath(area, fillPaint);
            canvas.drawPath(area, linePaint);
        } else {
            canvas.drawPath(path, linePaint);
        }
    }
}
