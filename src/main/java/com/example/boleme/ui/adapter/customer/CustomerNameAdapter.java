/*
 * Binds each customer's full brand name to a row and marks it selected or unselected from the
 * item's choose flag.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerList;

/**
 * Customer picker rows by full brand name, single choice.
 */
public class CustomerNameAdapter extends BaseQuickAdapter<CustomerList.ListBean, BaseViewHolder> {
    /**
     * The adapter starts with no rows, and they appear once data is given to it.
     */
    public CustomerNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerList.ListBean item) {
        helper.setText(R.id.tv_band_name, item.getFullBrand());
        // Both branches set the image, so a recycled row never keeps another customer's mark.
        if (item.isChoose()) {
            helper.setImageResource(R.id.img_choose, R.mipmap.ic_red_circle_select);
        } else {
            helper.setImageResource(R.id.img_choose, R.mipmap.ic_red_circle_unselect);
        }
    }
}
