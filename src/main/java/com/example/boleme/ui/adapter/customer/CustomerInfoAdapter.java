/*
 * Fills CustomerInfo.ListBean rows with brand, company and industry, and shows a state icon that
 * the host can react to through the child click registered on img_type.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerInfo;

public class CustomerInfoAdapter extends BaseQuickAdapter<CustomerInfo.ListBean, BaseViewHolder> {
    public CustomerInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerInfo.ListBean item) {
        helper.setText(R.id.tv_band_name, item.getBrand())
                .setText(R.id.tv_company_name, item.getCustomerCompany())
                .setText(R.id.tv_industry, item.getIndustry())
                .addOnClickListener(R.id.img_type);
        // State 转 shows ic_zhuan and 抢 shows ic_qiang; any other state removes img_type, so
        // although its click is registered it cannot be tapped. getState() must be non-null.
        if (item.getState().equals("转")) {
            helper.setImageResource(R.id.img_type, R.mipmap.ic_zhuan)
                    .setGone(R.id.img_type, true);
        } else if (item.getState().equals("抢")) {
            helper.setImageResource(R.id.img_type, R.mipmap.ic_qiang)
                    .setGone(R.id.img_type, true);
        } else {
            helper.setGone(R.id.img_type, false);
        }
    }
}
