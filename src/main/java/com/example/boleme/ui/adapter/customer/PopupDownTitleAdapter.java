/*
 * Renders CustomerChoose filter options as title rows, painting the checked one white and the rest
 * with the bg_color resource. The adapter only reads isChecked, so selection changes are made on
 * the beans by the caller followed by a refresh. Both branches set a color, so a recycled row
 * never keeps an earlier highlight.
 */
package com.example.boleme.ui.adapter.customer;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerChoose;

import java.util.List;

public class PopupDownTitleAdapter extends BaseQuickAdapter<CustomerChoose.ListBean,BaseViewHolder> {
    public PopupDownTitleAdapter(int layoutResId, @Nullable List<CustomerChoose.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerChoose.ListBean item) {
            helper.setText(R.id.tv_title,item.getName());
        if (!item.isChecked()){
            helper.setBackgroundColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.bg_color));
        }else {
            helper.setBackgroundColor(R.id.tv_title, Color.WHITE);
        }
    }
}
