// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter), which can't be had here.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * One decimal and a percent sign, e.g. 42.48 gives "42.5 %".
 */
public class PercentFormatter implements IValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
