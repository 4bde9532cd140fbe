/*
 * Shows a customer's existing contract orders and lets the user either create a new order or act
 * on one chosen order. Each onResume reloads the list through the presenter, using the customer id
 * from the launching intent. The presenter answers through refreshOrderData, orderPromptData,
 * refreshData or onError. Creating an order takes two steps: getOrderPromptData runs first, and
 * getData runs only when the returned status is "30" or the user confirms the prompt dialog.
 * Ticking an order in the adapter calls onclickInterface, which stores that order's name, number,
 * time and id for the two selection buttons.
 */
package com.example.boleme.ui.activity.home;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.model.home.CustomModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.presenter.home.AddOrderContract;
import com.example.boleme.presenter.home.AddOrderImpl;
import com.example.boleme.ui.adapter.home.CustomOrderAdapter;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;
import com.example.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddOrderActivity extends BaseActivity<AddOrderImpl> implements AddOrderContract.AddOrderView,
        CustomOrderAdapter.OnclickInterface {

    @BindView(R.id.btn_addorder)
    Button btnAddorder;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_programme)
    LinearLayout llProgramme;
    @BindView(R.id.ll_noprogramme)
    LinearLayout llNoprogramme;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_custome)
    TextView tvCustome;
    @BindView(R.id.ll_custome)
    RelativeLayout llCustome;
    @BindView(R.id.tv_mycustominfo)
    TextView tvMycustominfo;
    @BindView(R.id.tv_salessupport)
    TextView tvSalessupport;
    @BindView(R.id.tv_independentselection)
    TextView tvIndependentselection;
    private CustomOrderAdapter customOrderAdapter;
    /**
     * Event code carried by the MsgEvent that refreshData posts after an order is created.
     */
    private final int ORDER_CHANGE_EVENT = 2;
    private String customname = "";
    private String customid = "";
    private String customarea = "";
    private String custombrand = "";
    /**
     * One field is shared by the prompt dialog and the sales-support dialog, so refreshData
     * dismisses whichever of them was stored last.
     */
    private CustomDialog customDialog;
    /**
     * These hold null until onclickInterface finds a chosen order; the buttons that read them stay
     * non-clickable until then.
     */
    private String ordername,ordernumber;
    /**
     * ordertime is an int that is formatted later by TimeUtils.getTime; orderid is passed on to
     * NewSchemeActivity.
     */
    private int ordertime,orderid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addorder;
    }

    @Override
    protected AddOrderImpl createPresenter() {
        return new AddOrderImpl(this);
    }

    @Override
    protected void init() {

        tvTitle.setText("合同订单");
        // All four values come from the launching intent; the area is read under the key
        // "customare", so the caller must use that exact key.
        customname = getIntent().getStringExtra("customname");
        customid = getIntent().getStringExtra("customid");
        customarea = getIntent().getStringExtra("customare");
        custombrand = getIntent().getStringExtra("custombrand");
        tvSalessupport.setClickable(false);
        tvCustome.setText(customname);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data and gets its items only when refreshOrderData calls
        // setNewData; passing this makes onclickInterface the selection callback.
        customOrderAdapter = new CustomOrderAdapter(R.layout.item_customorder, null,this);
        recyclerview.setAdapter(customOrderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a reload, so dismissLoading must be reached through refreshOrderData
        // or onError.
        showLoading();
        // The reload replaces the adapter items, so any earlier selection is gone and both
        // selection buttons go back to their disabled colour and state.
        tvSalessupport.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_ccc));
        tvSalessupport.setClickable(false);
        tvIndependentselection.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_bcb));
        tvIndependentselection.setClickable(false);
        // customid is read again here, so later presenter calls always use the intent's current
        // value.
        customid = getIntent().getStringExtra("customid");
        mPresenter.getCustomOrderData(customid);
    }

    @Override
    public void refreshData(SucessModel sucessModel) {
        dismissLoading();
        if (customDialog != null)
            customDialog.dismiss();
        EventBus.getDefault().post(new MsgEvent<>(ORDER_CHANGE_EVENT, 1, "添加订单成功"));

        showToast("创建订单成功");
        // The success screen gets the new order's id, name, number and creation time; isedit false
        // marks it as a newly created order.
        Map<String, Serializable> map = new HashMap<>();
        map.put("orderid", sucessModel.getId());
        map.put("name", sucessModel.getName());
        map.put("ordernum", sucessModel.getOrderNum());
        map.put("createtime", sucessModel.getCreateTime());
        map.put("isedit",false);
        AppManager.jump(CreateOrderSucessActivity.class, map);

    }

    @Override
    public void orderPromptData(SucessModel sucessModel) {
        dismissLoading();
        if (sucessModel.getStatus().equals("30")) {
            // The loading indicator was just dismissed, so it is shown again for the getData
            // request.
            showLoading();
            mPresenter.getData(customid, custombrand, customarea, 1);
        } else {
            customDialog = new CustomDialog.Builder(this)
                    .setTitle(sucessModel.getMsg())
                    .setMessage("确定要为客户新建订单?")
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            customDialog.dismiss();
                        }
                    }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showLoading();
                            mPresenter.getData(customid, custombrand, customarea, 1);

                        }
                    }).create();
            customDialog.show();
        }
    }

    @Override
    public void refreshOrderData(CustomModel customModel) {
        if (customModel.getValues()!=null && customModel.getValues().size()>0) {
            llProgramme.setVisibility(View.VISIBLE);
            llNoprogramme.setVisibility(View.GONE);
            btnOther.setVisibility(View.VISIBLE);
            customOrderAdapter.setNewData(customModel.getValues());
            btnOther.setText("新建");
        }else {
            llNoprogramme.setVisibility(View.VISIBLE);
            llProgramme.setVisibility(View.GONE);
            btnOther.setVisibility(View.GONE);
        }
        // Runs on both branches, so the loading started in onResume always ends here on success.
        dismissLoading();
    }

    @Override
    public void onError(String errorCode, String errorBody) {

        dismissLoading();
        showToast(errorBody);
    }

    @OnClick({R.id.btnBack, R.id.btn_addorder, R.id.btnOther,R.id.tv_independentselection,R.id.tv_salessupport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther:
                showLoading();
                mPresenter.getOrderPromptData(customid);
                break;
            case R.id.tv_salessupport:
                // Inflated with a null root because the view is handed to CustomDialog as its
                // content.
                View viewflat = LayoutInflater.from(this).inflate(R.layout.dialog_salessupport, null);
                TextView salesname = viewflat.findViewById(R.id.tv_salessupportname);
                TextView salesorder = viewflat.findViewById(R.id.tv_salessupportorder);
                TextView salestime = viewflat.findViewById(R.id.tv_salessupporttime);
                salesname.setText("订单名称:"+ordername);
                salesorder.setText("订单编号:"+ordernumber);
                salestime.setText("创建时间:"+ TimeUtils.getTime(ordertime, TimeUtils.DATE_FORMAT_DATE));
                customDialog = new CustomDialog.Builder(this)
                        .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                customDialog.dismiss();
                            }
                        }).setContentView(viewflat)
                        .create();
                customDialog.show();
                break;
            case R.id.tv_independentselection:
                Map<String, Serializable> map1 = new HashMap<>();
                map1.put("orderid", orderid);
                map1.put("name", ordername);
                map1.put("ordernum", ordernumber);
                map1.put("createtime", ordertime);
                map1.put("isedit",false);
                // jumpAndFinish also closes this activity, so no reload happens here afterwards.
                AppManager.jumpAndFinish(NewSchemeActivity.class, map1);
                break;
            case R.id.btn_addorder:
                Utils.newInstance().createCustomeDialog(AddOrderActivity.this, "", "确定要为客户新建合同订单?", new CustomDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        showLoading();
                        mPresenter.getOrderPromptData(customid);
                    }
                });

                break;
        }
    }

    @Override
    public void onclickInterface() {
        for (CustomModel.ValuesBean valuesBean:customOrderAdapter.getData()
             ) {
            if (valuesBean.isIschoose()) {
                tvSalessupport.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_fc7));
                tvIndependentselection.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));

                tvSalessupport.setClickable(true);
                tvIndependentselection.setClickable(true);
                // With an order chosen, the "new" button is hidden, so new-order creation from the
                // top bar is available only when nothing is chosen.
                btnOther.setVisibility(View.GONE);
                ordername = valuesBean.getName();
                ordernumber = valuesBean.getOrderNum();
                ordertime = valuesBean.getCreateTime();
                orderid = valuesBean.getId();
                return;
            }
        }
        // No item is chosen: this restores the disabled state from onResume and shows btnOther
        // again; the stored order fields keep their old values.
        tvSalessupport.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_ccc));
        tvIndependentselection.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_bcb));
        tvSalessupport.setClickable(false);
        tvIndependentselection.setClickable(false);
        btnOther.setVisibility(View.VISIBLE);
    }
}
