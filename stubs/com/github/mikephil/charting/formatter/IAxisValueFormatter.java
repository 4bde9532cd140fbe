// Stand-in for MPAndroidChart's axis value formatter (com.github.mikephil.charting.formatter), which can't be had here.
package com.github.mikephil.charting.formatter;

/**
 * Turns a position on an axis into its label, e.g. a category name for an x index.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value);
}
