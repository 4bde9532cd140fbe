// Stand-in for MPAndroidChart's value formatter (com.github.mikephil.charting.formatter), which can't be had here.
package com.github.mikephil.charting.formatter;

/**
 * Turns a data value into the text drawn for it.
 */
public interface IValueFormatter {
    String getFormattedValue(float value);
}
