// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which can't be had here: the chart's caption.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description {

    /**
     * This starts null, so no caption is drawn until it is set; the library's default text is
     * "Description Label".
     */
    private String text;
    private float textSize = 12f;
    private int textColor = Color.BLACK;
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
