/*
 * Binds a customer's orders, showing name, number, creation date, an optional contract period and
 * a status colored by status code, plus a choose toggle. Tapping the toggle flips the item's
 * ischoose flag. Choosing an item clears the flag on every other item through setChoose, which
 * redraws the whole list, and the OnclickInterface callback is notified after either change.
 * Tapping the row itself opens OrderDetailActivity with the order id. Selection lives in the
 * beans, so callers find the chosen order by reading ischoose from getData.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.CustomModel;
import com.example.boleme.ui.activity.order.OrderDetailActivity;
import com.example.boleme.utils.AppManager;
import com.example.utils.TimeUtils;

import java.util.List;

public class CustomOrderAdapter extends BaseQuickAdapter<CustomModel.ValuesBean, BaseViewHolder> {
    private OnclickInterface onclickInterface;
    private int mCheckId = -1;
    private CustomModel.ValuesBean bean;

    public CustomOrderAdapter(int layoutResId, @Nullable List<CustomModel.ValuesBean> data, final OnclickInterface onclickInterface) {
        super(layoutResId, data);
        this.onclickInterface = onclickInterface;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CustomModel.ValuesBean item) {
        mCheckId=-1;
        bean=null;
        helper.setText(R.id.ll_ordername, item.getName());
        helper.setText(R.id.tv_ordernumber, "订单编号：" + item.getOrderNum());
        helper.setText(R.id.tv_ordertime, "下单时间：" + TimeUtils.getTime(item.getCreateTime(), TimeUtils.DATE_FORMAT_DATE));
        // The period row appears only when both strings are non-empty. They are parsed with
        // Long.parseLong, so a non-numeric value throws. setGone here takes a visibility flag:
        // true shows the row and false removes it from the layout.
        if (!item.getContractStartTime().isEmpty() && !item.getContractEndTime().isEmpty()) {
            helper.setText(R.id.tv_ordertimeend, "起止时间："
                    + TimeUtils.getTime(Long.parseLong(item.getContractStartTime()), TimeUtils.DATE_FORMAT_DATE) + "-"
                    + TimeUtils.getTime(Long.parseLong(item.getContractEndTime()), TimeUtils.DATE_FORMAT_DATE));
            helper.setGone(R.id.tv_ordertimeend, true);
        } else {
            helper.setGone(R.id.tv_ordertimeend, false);
        }

        helper.setText(R.id.tv_statues, item.getStatus());
        // Codes 001, 002 and 003 select the c_23b, c_red and c_bbb colors; any other code sets no
        // color here.
        if (item.getStatusCode().equals("001")) {
            helper.setTextColor(R.id.tv_statues, ContextCompat.getColor(mContext, R.color.c_23b));
        } else if (item.getStatusCode().equals("002")) {
            helper.setTextColor(R.id.tv_statues, ContextCompat.getColor(mContext, R.color.c_red));
        } else if (item.getStatusCode().equals("003")) {
            helper.setTextColor(R.id.tv_statues, ContextCompat.getColor(mContext, R.color.c_bbb));
        }
        if (item.isIschoose()) {
            helper.setImageResource(R.id.img_choose, R.mipmap.icon_mappopu_choose);
        } else {
            helper.setImageResource(R.id.img_choose, R.mipmap.icon_mappopu_nochoose);
        }
        helper.setOnClickListener(R.id.img_choose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already chosen item only clears its flag and swaps this row's icon,
                // without a full refresh.
                if (item.isIschoose()) {
                    mCheckId=-1;
                    bean = null;
                    item.setIschoose(false);
                    helper.setImageResource(R.id.img_choose, R.mipmap.icon_mappopu_nochoose);
                } else {
                    // Clears the bean this adapter last recorded as chosen; setChoose then clears
                    // any other chosen bean and redraws every row.
                    if (mCheckId!=-1&&bean != null) {
                        bean.setIschoose(false);
                    }
                    bean = item;
                    mCheckId = item.getId();
                    item.setIschoose(true);
                    helper.setImageResource(R.id.img_choose, R.mipmap.icon_mappopu_choose);
                    setChoose(item);
                }
                if (onclickInterface != null) {
                    onclickInterface.onclickInterface();
                }
            }
        });
        helper.setOnClickListener(R.id.ll_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.jump(OrderDetailActivity.class, "orderid", item.getId());
            }
        });
    }
    private void resetOnCheckitem(){

    }
    /**
     * After this loop exactly the tapped item is chosen, and notifyDataSetChanged rebinds every
     * row so the other rows drop their check icon.
     */
    private void setChoose(CustomModel.ValuesBean item) {
        for (CustomModel.ValuesBean value : getData()) {
            if (value.isIschoose()) {
                value.setIschoose(false);
            }
        }
        item.setIschoose(true);
       notifyDataSetChanged();
    }
    public interface OnclickInterface {
        void onclickInterface();
    }
}
