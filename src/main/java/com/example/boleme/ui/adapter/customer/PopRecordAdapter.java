/*
 * Shows each follow-up person's name as a selectable row. The checked row is painted white and
 * every other row gets the bg_color resource, so the current choice stands out. The check flag is
 * only read here, never changed, so callers update the flags and refresh the list themselves.
 */
package com.example.boleme.ui.adapter.customer;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.FollowPerson;

import java.util.List;

public class PopRecordAdapter extends BaseQuickAdapter<FollowPerson.ListBean, BaseViewHolder> {
    public PopRecordAdapter(int layoutResId, @Nullable List<FollowPerson.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowPerson.ListBean item) {
        helper.setText(R.id.tv_title, item.getName());
        if (!item.isCheck()) {
            helper.setBackgroundColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.bg_color));
        } else {
            helper.setBackgroundColor(R.id.tv_title, Color.WHITE);
        }
    }
}
