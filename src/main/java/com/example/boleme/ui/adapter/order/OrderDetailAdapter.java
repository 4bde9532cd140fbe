/*
 * Binds an order's plans to rows, showing the name, plan number and status, and colours the status
 * by comparing it with one fixed string.
 */
package com.example.boleme.ui.adapter.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.order.OrderDetailModel;

import java.util.List;

/**
 * Plans of one order. A finished plan's status is greyed; any other status is green.
 */
public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailModel.PlanBean, BaseViewHolder> {

    /**
     * Colours in convert are looked up through this Context from the owner, not through the
     * adapter's own mContext.
     */
    private Context context;

    public OrderDetailAdapter(int layoutResId, @Nullable List<OrderDetailModel.PlanBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailModel.PlanBean item) {
        helper.setText(R.id.tv_planname, item.getName());
        helper.setText(R.id.tv_plannum, "方案编号：" + item.getPlanNum());
        helper.setText(R.id.tv_status, item.getStatus());
        // Only an exact "已完成" gives grey; a null status or any other text, even one with extra
        // spaces, falls to green.
        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context,
                "已完成".equals(item.getStatus()) ? R.color.c_bbb : R.color.c_23b));
    }
}
