/*
 * Lists BrandChoose.ListBean brands with their name and a red circle that reflects the item's
 * choose flag; selection state lives in the items, not in the adapter.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.BrandChoose;

public class BrandChooseAdapter extends BaseQuickAdapter<BrandChoose.ListBean, BaseViewHolder> {
    public BrandChooseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandChoose.ListBean item) {
        helper.setText(R.id.tv_band_name, item.getName());
        // Setting the icon in both branches resets recycled rows, so a row reused from a chosen
        // brand does not stay marked as chosen.
        if (item.isChoose()) {
            helper.setImageResource(R.id.img_choose, R.mipmap.ic_red_circle_select);
        } else {
            helper.setImageResource(R.id.img_choose, R.mipmap.ic_red_circle_unselect);
        }
    }
}
