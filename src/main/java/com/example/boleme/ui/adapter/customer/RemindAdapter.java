/*
 * Binds reminders to rows: BaseQuickAdapter calls convert for each shown row, and this adapter
 * fills three text views from that row's item.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.RemindEntity;

/**
 * Reminder rows: the customer's brand, the remind time and the reminder text.
 */
public class RemindAdapter extends BaseQuickAdapter<RemindEntity.ListBean.ArrayBean, BaseViewHolder> {
    public RemindAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindEntity.ListBean.ArrayBean item) {
        // All three values go to their views as the item holds them, with no formatting or
        // handling of empty values.
        helper.setText(R.id.tv_name, item.getBrand())
                .setText(R.id.tv_time, item.getRemindTime())
                .setText(R.id.tv_content, item.getContent());
    }
}
