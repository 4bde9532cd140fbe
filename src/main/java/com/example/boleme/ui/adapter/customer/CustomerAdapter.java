/*
 * Binds CustomerList.ListBean customers into list rows, filling brand, company, follow status and
 * level, and showing optional views only when their source fields hold text.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerList;
import com.example.utils.StringUtils;

public class CustomerAdapter extends BaseQuickAdapter<CustomerList.ListBean, BaseViewHolder> {

    public CustomerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerList.ListBean item) {
        // Empty phone removes img_call (GONE), while empty time or reason only makes tv_time or
        // img_ocean invisible, keeping their space. tv_time text is set even when hidden. img_call
        // taps go to the host's child click listener; the red line shows only when isRed is 1.
        helper.setText(R.id.tv_band_name, item.getFullBrand())
                .setText(R.id.tv_company_name, item.getCustomerCompany())
                .setText(R.id.tv_follow_status, item.getFollowStatus())
                .setText(R.id.tv_type, item.getLevel())
                .addOnClickListener(R.id.img_call)
                .setGone(R.id.img_call, StringUtils.isEmpty(item.getPhone()) ? false : true)
                .setVisible(R.id.tv_time, StringUtils.isEmpty(item.getTime()) ? false : true)
                .setText(R.id.tv_time, "实际跟进时间：" + item.getTime())
                .setVisible(R.id.img_ocean, StringUtils.isEmpty(item.getReason()) ? false : true)
                .setGone(R.id.img_red_line, item.getIsRed() == 1);
    }
}
