package com.example.boleme.ui.adapter.home;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.IndustryModel;

import java.util.List;

/**
 * Top-level industry groups. The checked group is white with highlighted text, the others sit on
 * bg_color.
 */
public class IndustryLeftAdapter extends BaseQuickAdapter<IndustryModel.ValuesBean, BaseViewHolder> {
    public IndustryLeftAdapter(int layoutResId, @Nullable List<IndustryModel.ValuesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryModel.ValuesBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Both branches set colours, so a recycled row never keeps another group's highlight.
        if (item.isIscheck()) {
            helper.setBackgroundColor(R.id.tv_name, Color.WHITE);
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.c_248));
        } else {
            helper.setBackgroundColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.bg_color));
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.c_333));
        }
    }
}
