/*
 * Draws a tab shape filled with one colour. Its left, top and bottom edges follow the view's
 * bounds, and its right edge slants from the top-right corner in to 80 percent of the width at the
 * bottom. onMeasure keeps the view at a 3:2 width-to-height ratio, and setColor changes the fill
 * and redraws.
 */
package com.example.boleme.ui.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TopLabView extends View {
    private Paint paint;
    private int with;
    private int height;
    /**
     * Fill colour, grey until setColor is called.
     */
    private Integer mcolor = Color.GRAY;


    public TopLabView(Context context) {
        this(context, null);
    }

    public TopLabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopLabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        init();
    }
    public void setColor(Integer integer){
        mcolor = integer;
        invalidate();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       //   画背景颜色(透明)
        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(mcolor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path runs from the top-right corner to the bottom at 80 percent of the width, then
        // to the bottom-left and top-left corners; e.g. in a 300 by 200 view the bottom edge ends
        // at x 240.
        path.moveTo(getWidth(), 0);
        path.lineTo((float) (getWidth() * 0.8),getHeight());
        path.lineTo(0,getHeight());
        path.lineTo(0, 0);
        path.close();

        canvas.drawPath(path, paint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        with = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // With only the width exact, the height becomes width / 1.5, so 300 gives 200.
        if (withMode == MeasureSpec.EXACTLY && heightmode != MeasureSpec.EXACTLY){
                height = ((int)(with / 1.5));
        }else if (withMode != MeasureSpec.EXACTLY && heightmode == MeasureSpec.EXACTLY){

            // With only the height exact, the width becomes height × 1.5, so 200 gives 300.
            with = (int) (height * 1.5);
        }
        else if (withMode == MeasureSpec.EXACTLY && heightmode == MeasureSpec.EXACTLY){
            // 如果父控件告诉自己我的宽和高。
            if (with >= height){
                // With both exact, the ratio is rebuilt from the larger side; e.g. 300 by 400
                // takes the else branch and widens to 600 by 400.
                height = (int) (with / 1.5);
            }
            else {
                with = (int) (height * 1.5);
            }
        }
        setMeasuredDimension(with,height);
    }

    public float dpToPx(@NonNull Context context, float dp) {
        // Multiplies by display density; e.g. 10dp at density 2 is 20px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
