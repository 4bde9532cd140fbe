/*
 * Draws a half-ring gauge that splits a whole into two shares (female and male in its labels) and
 * adds a legend and caption under it. The two colours come from the styled attributes when the
 * view is inflated. Each setter stores its value and calls invalidate. onDraw first draws the
 * upper half of an inset oval in the first colour, then an overlay arc in the second colour whose
 * sweep is proportional to malepercent. It then moves the canvas origin to the oval's centre and
 * places the end dots, the two percentage rows and the caption relative to that centre. onMeasure
 * keeps the view no taller than it is wide.
 */
package com.example.boleme.ui.widget.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.example.boleme.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HarfPieChart extends View {
    private Paint paint;
    private int with;
    private int height;
    private int radius;
    /**
     * Arc stroke width in dp; every draw converts it with dpToPx, and the end dots use half of it
     * as their radius so they cap the ring.
     */
    private float mStokeWith = 16;
    private Context context;
    private List<Integer> colors = new ArrayList<>();

    public HarfPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.context = context;
        // Attributes are read by index: index 0 is the base ring and right-end colour, index 1 the
        // proportion arc colour, and index 2 sets radius, defaulting to 20.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.HarfpieChartStyle);
        int color1 = typeArray.getColor(0, ContextCompat.getColor(context, R.color.below30));
        int color2 = typeArray.getColor(1, ContextCompat.getColor(context, R.color.between_30_39));
        colors.add(color1);
        colors.add(color2);

        radius = typeArray.getInteger(2, 20);
        typeArray.recycle();

    }

    public void setStokeWith(float mStokeWith) {
        this.mStokeWith = mStokeWith;
        invalidate();
    }

    private int textcolor = Color.BLACK;
    // 文字的大小
    private float descritonSize = 14;
    // 两个比例
    private double malepercent = 0;
    /**
     * Size in dp of the two percentage rows; it is scaled with dpToPx when drawn.
     */
    private float labelTextsize = 10;

    public void setDescritonSize(float descritonSize) {
        this.descritonSize = descritonSize;
        invalidate();
    }

    // 內容
    private String deccrition = "性别占比";

    public void setDeccrition(String deccrition) {
        this.deccrition = deccrition;
        invalidate();
    }

    /**
     * Expects a fraction in which 1 fills the whole half ring; it drives both the arc sweep and
     * the two labels, which print it and one minus it.
     */
    public void setMalepercent(double malepercent) {
        this.malepercent = malepercent;
        invalidate();
    }

    public HarfPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view paints its own white background on every draw, covering any background drawn
        // behind it.
        canvas.drawColor(Color.WHITE);

        // 画图形
        float x = (float) (getWidth() / 2);
        if (radius > x) radius = (int) x;
        paint.setColor(colors.get(0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(context, mStokeWith));
        // The oval is inset by a sixth of each dimension on every side; e.g. a 600 by 600 view
        // gives an oval from (100,100) to (500,500), a radius of 200.
        float oeff = (float) (getWidth() / 6);
        float columnecff = (float) (getHeight() / 6);
        RectF oval = new RectF(oeff, columnecff, getWidth() - oeff, getHeight() - columnecff);
        // Canvas angles run clockwise from the 3 o'clock direction, so a start of 180 with a sweep
        // of 180 traces the upper half from left to right.
        canvas.drawArc(oval, 180f, 180f, false, paint);

        paint.setColor(colors.get(1));
        // The overlay starts at the same left end; e.g. malepercent 0.25 sweeps 45 degrees.
        canvas.drawArc(oval, 180f, (float) (malepercent * 180), false, paint);

        canvas.save();
        canvas.restore();
        // 画里面的结点圆点
        // 新建坐标系
        canvas.translate(oeff, (getHeight()) / 2);
        // 先画左端的
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dpToPx(context, dpToPx(context, mStokeWith / 2)));
        // The origin now sits at the left end of the ring, at the oval's vertical middle, so this
        // dot caps the start of the arc.
        canvas.drawCircle(0, 0, dpToPx(context, (mStokeWith / 2)), paint);

        // Moves the origin on to the oval's centre, so the end points below are offsets from it.
        canvas.translate((getWidth() - oeff * 2) / 2, 0);
        // The end angle in radians matches the sweep: 0.25 gives 1.25π, whose cosine and sine are
        // both about -0.71, which puts the dot up and to the left because canvas y grows downward.
        float end = (float) (Math.PI + malepercent * Math.PI);
        // 绘制比例弧线末端的圆点
        float endx = (getWidth() / 2 - oeff) * (float) Math.cos(end);
        // Uses the vertical radius for y, so the dot lands on the arc whatever the oval's shape.
        float endy = (getHeight() / 2 - columnecff) * (float) Math.sin(end);
        canvas.drawCircle(endx, endy, dpToPx(context, (mStokeWith / 2)), paint);

        // 画右端的
        paint.setColor(colors.get(0));

        // The right end cap is one horizontal radius right of the centre and uses the base colour.
        canvas.drawCircle((getWidth() - oeff * 2) / 2, 0, dpToPx(context, (mStokeWith / 2)), paint);

//产生两个百分比的字符串
        BigDecimal fe = BigDecimal.ONE.subtract(BigDecimal.valueOf(malepercent)).movePointRight(2).stripTrailingZeros();
        // BigDecimal turns the fraction into a percent with no binary noise: 0.1 gives 10 and 90.
        // stripTrailingZeros followed by toPlainString prints 50 rather than 5E+1.
        BigDecimal ma = BigDecimal.valueOf(malepercent).movePointRight(2).stripTrailingZeros();

        String felmale = "女性   " + fe.toPlainString() + "%";
        String male = "男性   " + ma.toPlainString() + "%";
        Rect rect = new Rect();
//设置文本的paint
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(dpToPx(context, labelTextsize));
        textPaint.setAntiAlias(true);
        textPaint.setColor(colors.get(0));


//画标签的圆点
        textPaint.getTextBounds(felmale, 0, felmale.length(), rect);
        // Both rows reuse the female label's width and height, so they share one left edge and sit
        // 2.5 and 4.5 text heights below the centre.
        int width = rect.width();
        int height = rect.height();
        // Each legend dot sits 10dp left of where its text starts, on the row's y.
        float point1x = (float) (-width / 2 - dpToPx(context, 10));
        float point1y = (float) (height * 2.5);
        paint.setColor(colors.get(0));
        paint.setStrokeWidth(dpToPx(context, 1));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point1x, point1y, dpToPx(context, 4), paint);

// 画文字
        float x1 = (float) (-width / 2);
        float y1 = (float) (height * 2.5);
        // drawText takes a baseline, so adding half the text height, less 4px, brings the text
        // level with the dot.
        canvas.drawText(felmale, x1, y1 + height / 2 - 4, textPaint);


        //画第二个标签圆点和文字
        //文字的位置
        textPaint.setColor(colors.get(1));
        float x2 = (float) (-width / 2);
        float y2 = (float) (height * 4.5);
        canvas.drawText(male, x2, y2 + height / 2 - 4, textPaint);


        // 圆点的位置
        float point1x1 = (float) (-width / 2 - dpToPx(context, 10));
        float point1y2 = (float) (height * 4.5);
        paint.setColor(colors.get(1));
        paint.setStrokeWidth(dpToPx(context, 1));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point1x1, point1y2, dpToPx(context, 4), paint);


        Rect rect1 = new Rect();
        textPaint.setTextSize(dpToPx(context, descritonSize));
        // 画居中的文字

        textPaint.setColor(textcolor);
        textPaint.getTextBounds(deccrition, 0, deccrition.length(), rect1);
        float with1 = rect1.width();
        float x3 = -with1 / 2;
        // The caption sits six label heights plus its own height below the centre and is centred
        // on its own measured width.
        float y3 = (float) ((height * 6) + rect1.height());
        canvas.drawText(deccrition, x3, y3, textPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        // Sizes exclude padding. When only the width is exact, the view becomes square. When both
        // are exact, the height is cut to at most the width.
        with = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (withMode == MeasureSpec.EXACTLY && heightmode != MeasureSpec.EXACTLY) {
            height = with;
        } else if (withMode != MeasureSpec.EXACTLY && heightmode == MeasureSpec.EXACTLY) {
            // With only the height exact, the width takes the height, which gives a square.
            with = height; // 1:1
            if (with < height) {
                height = with;
            } else {
                with = height;
            }
        } else if (withMode == MeasureSpec.EXACTLY && heightmode == MeasureSpec.EXACTLY) {
            // 如果父控件告诉自己我的宽和高。
            if (height > with) height = with;   // 高不超过宽
        }
        setMeasuredDimension(with, height);
    }

    public float dpToPx(@NonNull Context context, float dp) {
        // Multiplies by display density; e.g. 16dp at density 2 is 32px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float pxValue) {
        // Returns -1 instead of a conversion when no context is given.
        if (context == null) return -1;
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
