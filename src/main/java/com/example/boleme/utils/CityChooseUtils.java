/*
 * Loads provinces with their cities from a raw JSON resource and lets the user pick in two steps,
 * each a one-column picker built by show. Choosing a province opens a second picker over that
 * province's cities. Choosing a city reports the joined names and both codes. The listeners keep
 * the parsed list, so the second step reuses it without reading the file again.
 */
package com.example.boleme.utils;

import android.app.Activity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.boleme.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 省市选择：先选省，再选该省的市；数据在res/raw/province.json
 */
public class CityChooseUtils {

    public interface PickCallback {
        /**
         * @param info 省名加市名
         */
        void onInfoClick(String info, String provinceCode, String cityCode);
    }

    /**
     * Gson fills these fields from JSON keys of the same names. city holds a province's cities and
     * is not read on a city itself.
     */
    static class Area {
        String name;
        String code;
        Area[] city;
    }

    public static void showPickerView(final Activity activity, final PickCallback callback) {
        final InputStreamReader reader = new InputStreamReader(activity.getResources().openRawResource(R.raw.province));
        final List<Area> provinces;
        try {
            // The reader is closed in finally whether parsing succeeds or throws.
            provinces = Arrays.asList(new Gson().fromJson(reader, Area[].class));
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        show(activity, provinces, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                final Area province = provinces.get(options1);
                show(activity, Arrays.asList(province.city), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 here is the index in the city picker and shadows the province
                        // index. The list shown was built from province.city in the same order.
                        Area city = province.city[options1];
                        // The province and city names are joined with no separator.
                        callback.onInfoClick(province.name + city.name, province.code, city.code);
                    }
                });
            }
        });
    }

    private static void show(Activity activity, List<Area> areas, OptionsPickerView.OnOptionsSelectListener listener) {
        // Wheel labels are the area names in list order, so a selected index maps straight back to
        // its area.
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.name);
        }
        OptionsPickerView picker = new OptionsPickerView.Builder(activity, listener).build();
        picker.setPicker(names);
        picker.show();
    }
}
