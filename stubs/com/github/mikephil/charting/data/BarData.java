// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting.data), which can't be had here: the series of a bar chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.8f;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    /**
     * Width of each bar in x units.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }
}
