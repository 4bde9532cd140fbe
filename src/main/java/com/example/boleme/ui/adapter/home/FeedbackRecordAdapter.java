/*
 * Binds feedback items to rows: convert runs once per shown row and fills four text views,
 * reformatting only the creation time through TimeUtils with the date-time pattern.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.FeedBackModel;
import com.example.utils.TimeUtils;

import java.util.List;

/**
 * Customer feedback rows of one plan: who, when, the status and the feedback text.
 */
public class FeedbackRecordAdapter extends BaseQuickAdapter<FeedBackModel.ValuesBean, BaseViewHolder> {
    public FeedbackRecordAdapter(int layoutResId, @Nullable List<FeedBackModel.ValuesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackModel.ValuesBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // createTime is in seconds.
        helper.setText(R.id.tv_time, TimeUtils.getTime(item.getCreateTime(), TimeUtils.DATE_FORMAT_DATE_TIME));
        // Status and info are set as the model gives them; the status changes no colour or
        // visibility here.
        helper.setText(R.id.tv_status, item.getStatus());
        helper.setText(R.id.tv_info, item.getInfo());
    }
}
