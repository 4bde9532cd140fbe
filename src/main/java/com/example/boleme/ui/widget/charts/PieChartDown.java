/*
 * Draws a pie on the canvas after PieChart's own drawing, from the single data set's entries. Each
 * slice's size is its value's share of the total. A white hole with multi-line centre text is
 * optional, and so are outside labels. onDraw works out the total, radius and centre once, then
 * walks the entries clockwise, passing each slice's middle angle to drawOutsideLabel. The paints
 * are fields reused across draws, with colour, size and alignment set before each use.
 */
package com.example.boleme.ui.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

/**
 * Pie chart that draws its slices, the hole with the centre text, and, when setHorizontalAndValue
 * is on, each slice's label and value on one horizontal line outside the pie, joined to the slice
 * by a bent line.
 */
public class PieChartDown extends PieChart {

    /**
     * Off by default; when on, it also shrinks the pie to leave room for the labels.
     */
    private boolean horizontalAndValue;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartDown(Context context) {
        super(context);
    }

    public PieChartDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * true draws "label value" beside every slice, e.g. "中产 30%" with percent values on.
     */
    public void setHorizontalAndValue(boolean horizontalAndValue) {
        this.horizontalAndValue = horizontalAndValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing extra is drawn.
        if (getData() == null || getData().getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = getData().getDataSet();
        float total = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            total += dataSet.getEntryForIndex(i).getValue();
        }
        // Every sweep divides by the total, so a zero or negative total draws nothing.
        if (total <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Outside labels need room around the pie, so the pie is smaller then.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (horizontalAndValue ? 0.55f : 0.8f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The oval bounds the pie centred in the view: a 400x300 view gives a radius of 150 x 0.55
        // = 82.5 with outside labels, or 120 without.
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Text size and line width are multiplied by density, so they are in dp.
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.BLACK);

        // Slices run clockwise from twelve o'clock.
        float start = -90f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            // Example: values 30 and 70 give sweeps of 108 and 252 degrees, the first running from
            // -90 to 18.
            float sweep = entry.getValue() / total * 360f;
            slicePaint.setColor(dataSet.getColor(i));
            // useCenter true draws a wedge reaching the centre rather than an arc band.
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            if (horizontalAndValue) {
                // The label points at the slice's middle, -90 + 54 = -36 degrees for the first
                // slice in the example above.
                drawOutsideLabel(canvas, entry, total, start + sweep / 2, cx, cy, radius, density);
            }
            start += sweep;
        }

        if (isDrawHoleEnabled()) {
            slicePaint.setColor(Color.WHITE);
            // getHoleRadius is a percentage of the radius, so 50 makes a hole with half the pie's
            // radius.
            canvas.drawCircle(cx, cy, radius * getHoleRadius() / 100f, slicePaint);
            CharSequence centerText = getCenterText();
            if (!TextUtils.isEmpty(centerText)) {
                // Each line of the centre text is centred, the block around the pie's centre.
                String[] lines = centerText.toString().split("\n");
                textPaint.setTextAlign(Paint.Align.CENTER);
                float lineHeight = textPaint.getFontSpacing();
                // The first line's middle sits half the block's extra height above the centre, and
                // subtracting half of ascent plus descent puts each line's middle, not its
                // baseline, on that y; with three lines, the middle line is centred on cy.
                float y = cy - lineHeight * (lines.length - 1) / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
                for (String line : lines) {
                    canvas.drawText(line, cx, y, textPaint);
                    y += lineHeight;
                }
            }
        }
    }

    private void drawOutsideLabel(Canvas canvas, PieEntry entry, float total, float angle,
                                  float cx, float cy, float radius, float density) {
        // Angles are in degrees, and the canvas y axis points down, so angles grow clockwise.
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // (x1, y1) lies on the rim and (x2, y2) a fifth of the radius further out on the same ray.
        float x1 = cx + radius * cos;
        float y1 = cy + radius * sin;
        float x2 = cx + radius * 1.2f * cos;
        float y2 = cy + radius * 1.2f * sin;
        // Slices in the right half, including those pointing straight up or down, get their label
        // on the right.
        boolean right = cos >= 0;
        // The elbow line runs 12dp horizontally toward the label's side.
        float x3 = x2 + (right ? 12 : -12) * density;
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        canvas.drawLine(x2, y2, x3, y2, linePaint);
        // With percent values on, a value of 30 out of a total of 120 prints "25%"; otherwise the
        // raw value is rounded to a whole number.
        String value = isUsePercentValuesEnabled()
                ? String.format(Locale.CHINA, "%.0f%%", entry.getValue() / total * 100)
                : String.format(Locale.CHINA, "%.0f", entry.getValue());
        // A null label leaves only the value.
        String text = (entry.getLabel() == null ? "" : entry.getLabel() + " ") + value;
        // Aligning to the outer side makes the text grow away from the pie.
        textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        // The text starts 2dp past the end of the line and is vertically centred on it.
        canvas.drawText(text, x3 + (right ? 2 : -2) * density, y2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
