package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.CityModel;

import java.util.List;

/**
 * Cities sorted by pinyin letter. The first city of each letter shows the letter above it.
 */
public class MapCityAdapter extends BaseQuickAdapter<CityModel.ValueBean, BaseViewHolder> {
    public MapCityAdapter(int layoutResId, @Nullable List<CityModel.ValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityModel.ValueBean item) {
        int position = helper.getLayoutPosition();
        boolean first = position == 0 || !item.getPingyin().equals(getData().get(position - 1).getPingyin());
        // "当" stands as "#", the same way the side bar shows it.
        helper.setText(R.id.tv_letter, item.getPingyin().replace("当", "#"));
        helper.setGone(R.id.tv_letter, first);
        helper.setText(R.id.tv_city, item.getName());
    }

    /**
     * First position whose pinyin letter is the given one, or -1 when no city has it. "#" finds
     * the "当" entry.
     */
    public int getLetterPosition(String letter) {
        String pingyin = "#".equals(letter) ? "当" : letter;
        for (int i = 0; i < getData().size(); i++) {
            if (pingyin.equals(getData().get(i).getPingyin())) {
                return i;
            }
        }
        return -1;
    }
}
