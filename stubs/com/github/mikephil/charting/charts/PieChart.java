// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which can't be had here: keeps a pie's data and settings, draws a placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Draws no pie: these setters only store values that drawing never uses, whereas the library draws
 * slices, hole and centre text from them.
 */
public class PieChart extends Chart<PieData> {

    private float holeRadius = 50f;
    /**
     * Here this starts equal to the hole's 50; the library's default is 55 percent.
     */
    private float transparentCircleRadius = 50f;
    private int transparentCircleAlpha;
    private int transparentCircleColor = Color.WHITE;
    private int holeColor = Color.WHITE;
    private CharSequence centerText = "";
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    private boolean drawHoleEnabled = true;
    private boolean drawSlicesUnderHole;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hole radius in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /**
     * Values are shown as their share of the total, in percent.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }
}
