/*
 * Draws a vertical strip of one-character entries given by setLetters, dividing the height into
 * equal slots, and maps touches to a slot. The field choose holds the highlighted index:
 * onTouchEvent sets it as the finger moves and clears it to -1 on release or cancel, setLetters
 * clears it too, and onDraw paints that entry in another colour. The listener gets the letter and
 * its index each time the touched slot changes.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.boleme.R;

/**
 * 字母索引条：竖排显示setLetters给的字母，手指按住或滑过时回调当前字母和它在条上的位置
 */
public class SideBar extends View {

    private String letters = "";
    /**
     * -1 means no entry is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onChanged(String s, int position);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    /**
     * Each character is one entry. For example, "ABC" shows A, B and C.
     */
    public void setLetters(String letters) {
        this.letters = letters == null ? "" : letters;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length() == 0) {
            return;
        }
        // Entries share the height evenly, each letter centred in its own slot.
        float slot = (float) getHeight() / letters.length();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Font top is negative and bottom positive, so this puts the glyph's middle at the slot's
        // centre; e.g. slot 40, top -11, bottom 3 gives (40 - 3 + 11) / 2 = 24.
        float baselineOffset = (slot - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < letters.length(); i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == choose ? R.color.c_248 : R.color.c_666));
            canvas.drawText(String.valueOf(letters.charAt(i)), getWidth() / 2f, slot * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length() == 0) {
            // With no letters, touches are not consumed and pass on.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        // Scales y to a slot, e.g. height 260 with 26 entries and y 135 gives 13.5, cut to 13; the
        // clamp keeps touches above or below the strip on the first or last entry.
        int index = (int) (event.getY() / getHeight() * letters.length());
        index = Math.max(0, Math.min(letters.length() - 1, index));
        // Only a change of letter is reported, so sliding within one slot calls back once.
        if (index != choose) {
            choose = index;
            invalidate();
            if (onLetterChangedListener != null) {
                onLetterChangedListener.onChanged(String.valueOf(letters.charAt(index)), index);
            }
        }
        return true;
    }
}
