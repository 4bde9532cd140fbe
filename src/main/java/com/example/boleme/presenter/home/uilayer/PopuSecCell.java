/*
 * Shows a single-column option picker from the pickerview library, filled from one of several
 * option sources. Each method copies labels into a list in source order and builds an
 * OptionsPickerView with the given title, the c_line divider color, black selected text and size
 * 16 content. select is the initially highlighted row. When the user confirms, the chosen row
 * index is mapped back to its label and passed with the index and the caller's TYPE to
 * PickCallback.onInfoClick. That lets one callback tell several pickers apart. The class holds no
 * state, so one instance can show any number of pickers.
 */
package com.example.boleme.presenter.home.uilayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.boleme.R;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.MapMoreChilde;
import com.example.boleme.model.home.TimeLongModel;

import java.util.ArrayList;
import java.util.List;

public class PopuSecCell {

    /**
     * The array is copied into a list because setPicker takes a List. For example, values
     * {"A","B","C"} with select 1 opens with "B" highlighted, and confirming the first row calls
     * onInfoClick("A", 0, type).
     */
    public void showScreenType(Context context, final PickCallback pickCallback, int select,
                               String title, String[] values, Constant.TYPE type) {
        final List<String> strings = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            strings.add(values[i]);
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only options1 matters, because a single list is set below. option2 and options3
                // are ignored.
                pickCallback.onInfoClick(strings.get(options1), options1, type);
            }
        })
                .setTitleText(title)
                .setDividerColor(context.getResources().getColor(R.color.c_line))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setSelectOptions(select)
                .build();
        // setPicker is called after build with one list, which gives a single column. show then
        // displays the picker.
        pvOptions.setPicker(strings);
        pvOptions.show();
    }

    /**
     * Same picker flow, with each row labeled by the name of the matching TimeLongModel value.
     */
    public void showTimeLong(Context context, final PickCallback pickCallback, int select,
                               String title, TimeLongModel model, Constant.TYPE type) {
        final List<String> strings = new ArrayList<>();
        for (int i = 0; i < model.getValues().size(); i++) {
            strings.add(model.getValues().get(i).getName());
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                pickCallback.onInfoClick(strings.get(options1), options1, type);
            }
        })
                .setTitleText(title)
                .setDividerColor(context.getResources().getColor(R.color.c_line))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setSelectOptions(select)
                .build();
        pvOptions.setPicker(strings);
        pvOptions.show();
    }
    /**
     * Rows use the building type descriptions in model order, so the position passed back indexes
     * model.getValues() directly.
     */
    public void showPopuCell(Context context, final PickCallback pickCallback, int select, String title, BuidingTypeModel model, Constant.TYPE type) {
        final List<String> options1Items = new ArrayList<>();
        for (int i = 0; i < model.getValues().size(); i++) {
            options1Items.add(model.getValues().get(i).getDescribes());
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                pickCallback.onInfoClick(options1Items.get(options1), options1, type);
            }
        })
                .setTitleText(title)
                .setDividerColor(context.getResources().getColor(R.color.c_line))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setSelectOptions(select)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Rows use the area names from getValue, the singular accessor of CityAreaModel, again in
     * model order.
     */
    public void showPopuCell(Context context, final PickCallback pickCallback, int select, String title, CityAreaModel model, Constant.TYPE type) {
        final List<String> options1Items = new ArrayList<>();
        for (int i = 0; i < model.getValue().size(); i++) {
            options1Items.add(model.getValue().get(i).getName());
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                pickCallback.onInfoClick(options1Items.get(options1), options1, type);
            }
        })
                .setTitleText(title)
                .setDividerColor(context.getResources().getColor(R.color.c_line))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setSelectOptions(select)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Takes a plain list of MapMoreChilde and labels rows with their descriptions. The returned
     * position indexes that same list.
     */
    public void showPopuCell(Context context, final PickCallback pickCallback, int select, String title, List<MapMoreChilde> model, Constant.TYPE type) {
        final List<String> options1Items = new ArrayList<>();
        for (int i = 0; i < model.size(); i++) {
            options1Items.add(model.get(i).getDescribes());
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                pickCallback.onInfoClick(options1Items.get(options1), options1, type);
            }
        })
                .setTitleText(title)
                .setDividerColor(context.getResources().getColor(R.color.c_line))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setSelectOptions(select)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Receives the confirmed label, its row index and the TYPE the caller passed when opening the
     * picker.
     */
    public interface PickCallback {
        void onInfoClick(String info, int position, Constant.TYPE type);
    }


}
