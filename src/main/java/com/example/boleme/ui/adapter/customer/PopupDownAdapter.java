package com.example.boleme.ui.adapter.customer;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.PopMenuItem;

import java.util.List;

/**
 * Sort and filter menu rows. The checked row has highlighted text and the check mark;
 * the owner sets the flags and redraws.
 */
public class PopupDownAdapter extends BaseQuickAdapter<PopMenuItem, BaseViewHolder> {
    public PopupDownAdapter(int layoutResId, @Nullable List<PopMenuItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopMenuItem item) {
        helper.setText(R.id.tv_name, item.getName())
                .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, item.isChecked() ? R.color.c_248 : R.color.c_333))
                .setImageResource(R.id.img_check, R.mipmap.ic_red_circle_select)
                .setVisible(R.id.img_check, item.isChecked());
    }
}
