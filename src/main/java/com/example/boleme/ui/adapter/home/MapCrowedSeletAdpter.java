package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.CrowedDatasBase;

import java.util.List;

/**
 * Options of one crowd condition in a grid. Checked options are filled, the others plain; the
 * owner toggles the flags and redraws.
 */
public class MapCrowedSeletAdpter extends BaseQuickAdapter<CrowedDatasBase, BaseViewHolder> {
    public MapCrowedSeletAdpter(int layoutResId, @Nullable List<CrowedDatasBase> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CrowedDatasBase item) {
        helper.setText(R.id.tv_name, item.getName());
        // Both states set both colours, so a recycled cell never keeps another option's look.
        if (item.isChecked()) {
            helper.setBackgroundColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.c_248));
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setBackgroundColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.bg_color));
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.c_333));
        }
    }
}
