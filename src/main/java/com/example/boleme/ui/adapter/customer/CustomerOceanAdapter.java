/*
 * Binds CustomerOcean.ListBean rows with brand, company, follow status and level, plus a tappable
 * img_type icon and a red line flag, all set in one chained call.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerOcean;

public class CustomerOceanAdapter extends BaseQuickAdapter<CustomerOcean.ListBean, BaseViewHolder> {

    public CustomerOceanAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerOcean.ListBean item) {
        // img_type is shown only when the state equals 抢, otherwise removed from layout;
        // getState() must be non-null. The red line shows only for isRed equal to 1.
        helper.setText(R.id.tv_band_name, item.getBrand())
                .setText(R.id.tv_company_name, item.getCustomerCompany())
                .setText(R.id.tv_follow_status, item.getFollowStatus())
                .setGone(R.id.img_type, item.getState().equals("抢"))
                .setText(R.id.tv_type, item.getLevel())
                .addOnClickListener(R.id.img_type)
                .setGone(R.id.img_red_line, item.getIsRed() == 1);
    }

}
