/*
 * Shows a number in a TextView and animates changes to it: setContent parses the text as a
 * BigDecimal and, over one second, steps the text from the value last shown to the new one with a
 * ValueAnimator. The field shown tracks the value on screen, including partway through a roll, so
 * a new call cancels the running animation and starts from where it stopped. Text that does not
 * parse is set as it is and leaves shown unchanged.
 */
package com.example.boleme.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字滚动显示的TextView：setContent时数字从当前显示的值滚动到新值，非数字直接显示
 */
public class NumberRollingView extends TextView {

    private static final long DURATION = 1000;
    private ValueAnimator animator;
    /**
     * Starts at zero, so the first numeric setContent rolls up from 0.
     */
    private BigDecimal shown = BigDecimal.ZERO;

    public NumberRollingView(Context context) {
        super(context);
    }

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberRollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the scale of the new value, so "12.50" rolls with two decimals. For example, going
     * from "0" to "300" shows rising whole numbers for one second and ends on "300".
     */
    public void setContent(String content) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target;
        try {
            // Null and blank text fail to parse and go to the catch below.
            target = new BigDecimal(content == null ? "" : content.trim());
        } catch (NumberFormatException e) {
            setText(content);
            return;
        }
        final BigDecimal start = shown;
        // Negative scales, as from "1E+3", become 0, so the text prints as a plain whole number
        // such as "1000".
        final int scale = Math.max(target.scale(), 0);
        // Equal values such as "5" then "5.0" skip the animation but are still shown at the new
        // scale.
        if (start.compareTo(target) == 0) {
            shown = target;
            setText(target.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The last frame uses the exact target, since start plus the difference times a
                // float fraction can land slightly off.
                BigDecimal value = fraction >= 1f ? target
                        : start.add(target.subtract(start).multiply(new BigDecimal(fraction)));
                shown = value;
                // ROUND_DOWN truncates toward zero, e.g. 12.3456 at scale 2 shows "12.34".
                setText(value.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
            }
        });
        animator.start();
    }
}
