package com.example.boleme.ui.adapter.user;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.MessageModel;
import com.example.utils.TimeUtils;

import java.util.List;

/**
 * Message rows. An unread message (state 1) shows the red dot; marking it read sets state 0 and
 * the owner redraws.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageModel.ListBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId, @Nullable List<MessageModel.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        // createTime is a string of seconds; an empty one shows no time.
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getCreateTime()) ? ""
                : TimeUtils.getTime(Long.parseLong(item.getCreateTime()), TimeUtils.DATE_FORMAT_DATE_TIME));
        helper.setVisible(R.id.view_unread, item.getState() == 1);
    }
}
