/*
 * Shows a one-column OptionsPickerView over the given strings and passes the chosen string to a
 * callback. The same list feeds both the wheel and the lookup of the selection.
 */
package com.example.boleme.utils;

import android.app.Activity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

/**
 * 单列选择器，选中后回调选中的文字
 */
public class ChooseUtils {

    public interface PickCallback {
        void onInfoClick(String string);
    }

    public static void showPickerView(Activity activity, final List<String> list, final PickCallback callback) {
        OptionsPickerView picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A single-column picker only needs the first column's index, which indexes the
                // list shown.
                callback.onInfoClick(list.get(options1));
            }
        }).build();
        picker.setPicker(list);
        picker.show();
    }
}
