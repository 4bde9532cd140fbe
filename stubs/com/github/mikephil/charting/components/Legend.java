// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which can't be had here: the settings of a chart's legend.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        EMPTY, SQUARE, CIRCLE
    }

    /**
     * Only two of the library's positions are kept, and the position starts null here, where the
     * library reports BELOW_CHART_LEFT.
     */
    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER, LEFT_OF_CHART_CENTER
    }

    private boolean enabled = true;
    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position;
    private float textSize = 12f;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }
}
