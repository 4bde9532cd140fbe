/*
 * A PieChart subclass with no added behavior; its three constructors pass their arguments to the
 * matching PieChart constructors, for use from code or layouts.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class PieChartDiffWith extends PieChart {
    public PieChartDiffWith(Context context) {
        super(context);
    }

    public PieChartDiffWith(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartDiffWith(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
