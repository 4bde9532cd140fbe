/*
 * Fills a customer row with the brand, company, follow status and level of one CustomerList entry.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerList;

import java.util.List;

public class SelectCustomAdapter extends BaseQuickAdapter<CustomerList.ListBean,BaseViewHolder> {

    public SelectCustomAdapter(int layoutResId, @Nullable List<CustomerList.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerList.ListBean item) {
        helper.setText(R.id.tv_band_name, item.getFullBrand());
        helper.setText(R.id.tv_company_name, item.getCustomerCompany());
        // Appending an empty string turns the follow status into text, whatever its type.
        helper.setText(R.id.tv_commit_case, item.getFollowStatus() + "");
        helper.setText(R.id.tv_type, item.getLevel());

    }
}
