/*
 * Renders SearchModel.ValueBean results as rows showing name and address, and picks the row icon
 * by whether the result is a map place or a building. The base adapter calls convert for each
 * bound row.
 */
package com.example.boleme.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.SearchModel;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchModel.ValueBean, BaseViewHolder> {

    public SearchAdapter(int layoutResId, @Nullable List<SearchModel.ValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchModel.ValueBean item) {
        helper.setText(R.id.tv_serch_name, item.getPname());
        helper.setText(R.id.tv_serch_adress, item.getAddress());
        // Both branches set both views because row views are recycled; skipping either call would
        // leave the icon and building marker of whatever item used the row before.
        // setVisible(false) hides iv_building but keeps its space.
        if (item.isIsmap()) {
            helper.setVisible(R.id.iv_building, false);
            helper.setImageResource(R.id.img_serch, R.mipmap.icon_serch_map);
        } else {
            helper.setVisible(R.id.iv_building, true);
            helper.setImageResource(R.id.img_serch, R.mipmap.icon_serch_louyu);
        }
    }
}
