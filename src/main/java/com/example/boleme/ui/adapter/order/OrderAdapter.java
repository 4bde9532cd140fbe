/*
 * Binds orders to list rows: name, number, order date, optional contract dates, plan and unit
 * counts, total price, and a status colored by its code. An order with no plans gets a delete
 * link. After the user confirms in a dialog, a delete request is sent, and on success the order is
 * removed from the list. Tapping the new-plan view opens NewSchemeActivity with the order's
 * details and isedit set to false.
 */
package com.example.boleme.ui.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.home.NewSchemeActivity;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;
import com.example.utils.TimeUtils;
import com.example.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseQuickAdapter<OrderListModel.OrderBean, BaseViewHolder> {

    /**
     * Used for the dialog and the toasts; the status colors use the base class's mContext instead.
     */
    private Context context;

    public OrderAdapter(int layoutResId, @Nullable List<OrderListModel.OrderBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderListModel.OrderBean item) {
        helper.setText(R.id.ll_ordername, item.getOrderName());
        helper.setText(R.id.ll_ordernumber,"订单编号：" + item.getOrderNum());
        helper.setText(R.id.ll_ordertime, "下单时间：" + TimeUtils.getTime(item.getCreateTime(), TimeUtils.DATE_FORMAT_DATE));
        // The new-plan view is set to GONE in every row.
        helper.setGone(R.id.item_order_newplan, false);
        // Contract dates are shown only when both strings are non-empty. Each is parsed as a long,
        // so a non-numeric value throws NumberFormatException.
        if (!item.getContractStartTime().isEmpty() && !item.getContractEndTime().isEmpty()) {
            helper.setText(R.id.ll_ordertimeend, "起止时间：" + TimeUtils.getTime(Long.parseLong(item.getContractStartTime()), TimeUtils.DATE_FORMAT_DATE) + "-" + TimeUtils.getTime(Long.parseLong(item.getContractEndTime()), TimeUtils.DATE_FORMAT_DATE));
            helper.setGone(R.id.ll_ordertimeend, true);
        } else {
            helper.setGone(R.id.ll_ordertimeend, false);
        }
        helper.setText(R.id.tv_numberof, "共" + item.getPlanCount() + "个方案");
        helper.setText(R.id.tv_numberall, "总台数：" + item.getTotalCount());
        helper.setText(R.id.tv_allprice, "总金额：￥" + item.getTotalPrice());
        helper.setText(R.id.tv_statues, item.getStatus());
        // Codes 001, 002 and 003 each pick a color; any other code leaves the text color as it
        // was.
        if (item.getStatusCode().equals("001")){
            helper.setTextColor(R.id.tv_statues, ContextCompat.getColor(mContext,R.color.c_23b));
        }else if(item.getStatusCode().equals("002")){
            helper.setTextColor(R.id.tv_statues, ContextCompat.getColor(mContext,R.color.c_red));
        }else if(item.getStatusCode().equals("003")){
            helper.setTextColor(R.id.tv_statues,ContextCompat.getColor(mContext,R.color.c_bbb));
        }

        // The delete link appears only for orders without plans. For example, planCount 0 shows it
        // and planCount 2 hides it.
        if (item.getPlanCount() != 0) {
            helper.setGone(R.id.tv_suppcontract, false);
        } else {
            helper.setGone(R.id.tv_suppcontract, true);
            helper.setText(R.id.tv_suppcontract, "删除订单");
        }
        helper.setOnClickListener(R.id.tv_suppcontract, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent until the dialog's positive button is tapped.
                Utils.newInstance().createCustomeDialog(context, "提示", "确定删除此订单?", new CustomDialogListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onPositiveClick() {
                        // The order id is passed as text to HomeMapParameter.getOrderInfo, and
                        // DefaultTransformer.transform is applied before subscribing.
                        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class).getDeletOrderData(HomeMapParameter.getOrderInfo(""+item.getId())).compose(DefaultTransformer.transform())
                                .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                                    @Override
                                    protected void onError(String errorCode, String errorMsg) {

                                        // A failure only shows the error message in a toast, and
                                        // the list stays unchanged.
                                        ToastUtils.show(context,errorMsg);
                                    }

                                    @Override
                                    public void onNext(AddHousesSchemeModel schemeInfoModel) {
                                        ToastUtils.show(context,"删除订单成功");
                                        // The bound order itself is removed, if still listed.
                                        // notifyDataSetChanged then rebinds every row.
                                        getData().remove(item);
                                        notifyDataSetChanged();

                                    }
                                });
                    }
                });
            }
        });
        helper.setOnClickListener(R.id.item_order_newplan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map's type requires Serializable values. It carries the order id, name,
                // number and creation time to NewSchemeActivity.
                Map<String, Serializable> map = new HashMap<>();
                map.put("orderid", item.getId());
                map.put("name", item.getOrderName());
                map.put("ordernum", item.getOrderNum());
                map.put("createtime", item.getCreateTime());
                map.put("isedit", false);
                AppManager.jump(NewSchemeActivity.class, map);
            }
        });
    }
}
