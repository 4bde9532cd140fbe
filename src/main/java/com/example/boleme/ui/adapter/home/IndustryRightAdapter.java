/*
 * Binds child industries to rows. The check state lives on each item, so a new choice shows only
 * after the owner changes the flags and redraws.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.IndustryModel;

import java.util.List;

/**
 * Child industries of the chosen group. The checked one shows highlighted text and the check mark.
 */
public class IndustryRightAdapter extends BaseQuickAdapter<IndustryModel.ValuesBean.ChildBean, BaseViewHolder> {
    public IndustryRightAdapter(int layoutResId, @Nullable List<IndustryModel.ValuesBean.ChildBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryModel.ValuesBean.ChildBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, item.isIscheck() ? R.color.c_248 : R.color.c_333));
        // The icon is set on every bind and only its visibility follows the flag, so a recycled
        // row never keeps another item's mark; an unchecked row hides the icon but keeps its
        // space.
        helper.setImageResource(R.id.img_check, R.mipmap.ic_red_circle_select);
        helper.setVisible(R.id.img_check, item.isIscheck());
    }
}
