// Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry serves.
// One wheel over a list of options; 确定 hands the chosen index to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private int selectOption;
    private NumberPicker wheel;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The options, shown by their text.
     */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        applyItems();
    }

    private void applyItems() {
        if (wheel == null) {
            return;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
            return;
        }
        String[] shown = new String[items.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(items.get(i));
        }
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(selectOption, shown.length - 1)));
    }

    @Override
    protected void initWheels(LinearLayout row) {
        wheel = newWheel();
        row.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyItems();
    }

    /**
     * The index on the wheel goes to the listener (the second and third are 0, there is one
     * wheel); the picker closes. With no options nothing is chosen.
     */
    @Override
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            int option = wheel != null ? wheel.getValue() : Math.max(0, Math.min(selectOption, items.size() - 1));
            listener.onOptionsSelect(option, 0, 0, btnSubmit);
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * The index the wheel stands on when the picker opens.
         */
        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            OptionsPickerView<T> picker = new OptionsPickerView<>(context, listener);
            picker.titleText = titleText == null ? "" : titleText;
            picker.dividerColor = dividerColor;
            picker.textColorCenter = textColorCenter;
            picker.contentSize = contentTextSize;
            picker.selectOption = selectOption;
            return picker;
        }
    }
}
