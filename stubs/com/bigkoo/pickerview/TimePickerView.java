// Stand-in for PickerView's TimePickerView (com.bigkoo.pickerview), which no registry serves.
// Wheels for the year, month, day, hour, minute and second that setType turns on; 确定 hands the
// chosen time to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private boolean centerLabel = true;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The time the wheels show.
     */
    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        applyDate();
    }

    private int min(int index) {
        switch (index) {
            case 0:
                return startDate != null ? startDate.get(Calendar.YEAR) : 1900;
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int max(int index) {
        switch (index) {
            case 0:
                return endDate != null ? endDate.get(Calendar.YEAR) : 2100;
            case 1:
                return 12;
            case 2:
                return daysInMonth();
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private int valueOf(Calendar calendar, int index) {
        int value = calendar.get(FIELDS[index]);
        return index == 1 ? value + 1 : value;
    }

    /**
     * Days of the month the year and month wheels (or the date) stand on.
     */
    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int year = wheels[0] != null ? wheels[0].getValue() : date.get(Calendar.YEAR);
        int month = wheels[1] != null ? wheels[1].getValue() - 1 : date.get(Calendar.MONTH);
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void setRange(int index) {
        NumberPicker wheel = wheels[index];
        if (wheel == null) {
            return;
        }
        int min = min(index);
        int max = max(index);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        if (!centerLabel) {
            String[] shown = new String[max - min + 1];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = (min + i) + labels[index];
            }
            wheel.setDisplayedValues(shown);
        }
    }

    private void applyDate() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            setRange(i);
            int value = valueOf(date, i);
            wheels[i].setValue(Math.max(wheels[i].getMinValue(), Math.min(wheels[i].getMaxValue(), value)));
        }
    }

    @Override
    protected void initWheels(LinearLayout row) {
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            wheels[i] = newWheel();
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (centerLabel && labels[i] != null && labels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                label.setTextColor(textColorCenter);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                label.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheels[2] != null) {
                    int day = wheels[2].getValue();
                    setRange(2);
                    wheels[2].setValue(Math.min(day, wheels[2].getMaxValue()));
                }
            }
        };
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(monthChange);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(monthChange);
        }
        applyDate();
    }

    /**
     * The time on the wheels (fields without a wheel come from setDate), kept inside the range
     * from setRangDate, goes to the listener; the picker closes.
     */
    @Override
    public void returnData() {
        Calendar chosen = (Calendar) date.clone();
        chosen.set(Calendar.MILLISECOND, 0);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) {
                int value = wheels[i].getValue();
                chosen.set(FIELDS[i], i == 1 ? value - 1 : value);
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (startDate != null && chosen.before(startDate)) {
            chosen = (Calendar) startDate.clone();
        }
        if (endDate != null && chosen.after(endDate)) {
            chosen = (Calendar) endDate.clone();
        }
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), btnSubmit);
        }
        dismiss();
    }

    public static class Builder {
        private final TimePickerView picker;

        public Builder(Context context, OnTimeSelectListener listener) {
            picker = new TimePickerView(context, listener);
        }

        /**
         * Which wheels show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            picker.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            picker.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * true: each label stands once beside its wheel; false: it follows every value on the wheel.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            picker.centerLabel = centerLabel;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            picker.startDate = startDate;
            picker.endDate = endDate;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            picker.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            picker.contentSize = contentSize;
            return this;
        }

        /**
         * The view group the picker is shown in; null shows it as a dialog.
         */
        public Builder setDecorView(ViewGroup decorView) {
            picker.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return picker;
        }
    }
}
