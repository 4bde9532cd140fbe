package com.example.boleme.ui.widget.charts;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bar chart with several series grouped side by side under each category label. Series i
 * takes colour i and name i.
 */
public class BarChartManager {

    /**
     * Share of one category's width that its group of bars takes; the rest is the gap between
     * groups.
     */
    private static final float GROUP_WIDTH = 0.8f;

    private BarChart barChart;
    private List<Integer> colors = new ArrayList<>();

    public BarChartManager(BarChart barChart) {
        this.barChart = barChart;
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        barChart.getDescription().setEnabled(false);
    }

    /**
     * Must be called before showBarChart. A series without a colour of its own keeps the data
     * set's default.
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * Category j sits at x = j. With two series each bar is 0.4 wide, so the bars of category 1
     * are centred at 0.8 and 1.2. Values beyond the last label get no label.
     */
    public void showBarChart(final List<String> xValues, List<List<Float>> yValues, List<String> names) {
        int count = yValues.size();
        float barWidth = GROUP_WIDTH / Math.max(count, 1);
        List<BarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<BarEntry> entries = new ArrayList<>();
            List<Float> values = yValues.get(i);
            for (int j = 0; j < values.size(); j++) {
                float x = j - GROUP_WIDTH / 2 + barWidth * (i + 0.5f);
                entries.add(new BarEntry(x, values.get(j)));
            }
            BarDataSet dataSet = new BarDataSet(entries, i < names.size() ? names.get(i) : "");
            if (i < colors.size()) {
                dataSet.setColor(colors.get(i));
            }
            dataSets.add(dataSet);
        }
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = Math.round(value);
                return index >= 0 && index < xValues.size() ? xValues.get(index) : "";
            }
        });
        BarData barData = new BarData(dataSets);
        barData.setBarWidth(barWidth);
        barChart.setData(barData);
        barChart.invalidate();
    }
}
