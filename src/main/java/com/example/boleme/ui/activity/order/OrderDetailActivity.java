/*
 * Shows one order's details and lets the user add a plan to it or, when it has no plans, delete
 * it. The order id comes from the launching intent under "orderid", and each pull-to-refresh calls
 * mPresenter.getData(orderId). refreshData and onError are this screen's OrderDetailContract view
 * callbacks, and both stop the refresh spinner. refreshData keeps the latest model in
 * orderDetailModel, which the new-plan and delete clicks read later. onResume requests a refresh
 * again, so the screen reloads every time it returns to the foreground.
 */
package com.example.boleme.ui.activity.order;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.order.OrderDetailModel;
import com.example.boleme.presenter.order.OrderDetailContract;
import com.example.boleme.presenter.order.OrderDetailImpl;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.home.NewSchemeActivity;
import com.example.boleme.ui.activity.home.ProgramDetailsActivity;
import com.example.boleme.ui.adapter.order.OrderDetailAdapter;
import com.example.boleme.ui.widget.FullyLinearLayoutManager;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;
import com.example.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity<OrderDetailImpl> implements OrderDetailContract.OrderDetailView {


    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ll_ordername)
    TextView llOrdername;
    @BindView(R.id.ll_ordernumber)
    TextView llOrdernumber;
    @BindView(R.id.ll_ordertime)
    TextView llOrdertime;
    @BindView(R.id.ll_ordertimeend)
    TextView llOrdertimeend;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_noprogramme)
    LinearLayout llNoprogramme;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.item_order_newplan)
    TextView itemOrderNewplan;
    @BindView(R.id.tv_scheme)
    TextView tvScheme;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_contractinfo)
    TextView tvContractinfo;
    @BindView(R.id.tv_contract_number)
    TextView tvContractNumber;
    @BindView(R.id.tv_contract_city)
    TextView tvContractCity;
    @BindView(R.id.tv_contract_time)
    TextView tvContractTime;
    @BindView(R.id.tv_contract_pinci)
    TextView tvContractPinci;
    @BindView(R.id.tv_contract_price)
    TextView tvContractPrice;
    @BindView(R.id.tv_contract_shul)
    TextView tvContractShul;
    @BindView(R.id.rl_delete)
    LinearLayout rldelete;
    @BindView(R.id.tv_contract_allprice)
    TextView tvContractAllprice;
    @BindView(R.id.ll_contract)
    LinearLayout llContract;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_numberscheme)
    TextView tvNumberscheme;
    @BindView(R.id.tv_numberpoint)
    TextView tvNumberpoint;
    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.tv_suppl)
    TextView tvSuppl;
    @BindView(R.id.tv_allpricehos)
    TextView tvAllpricehos;
    @BindView(R.id.img_status)
    ImageView imgStatus;

    /**
     * Event code posted on the EventBus together with the deletion message, so subscribers
     * elsewhere can react to the removed order.
     */
    private final int ORDER_CHANGE_EVENT=2;
    /**
     * Set once in init from the intent extra; getIntExtra falls back to 0 when the extra is
     * absent, and that 0 is then sent to the presenter as is.
     */
    private int orderId;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Latest model passed to refreshData; it stays null until the first successful load, which is
     * why the delete click checks it first.
     */
    private OrderDetailModel orderDetailModel;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_orderdetail;
    }

    @Override
    protected OrderDetailImpl createPresenter() {
        return new OrderDetailImpl(this);
    }

    /**
     * Hides the status badge, the new-plan button and the delete block, because refreshData
     * decides their visibility once data arrives. The adapter starts with null data and is filled
     * later by refreshData; the refresh listener set below turns every refresh into a presenter
     * request for orderId.
     */
    @Override
    protected void init() {
        tvTitle.setText("订单详情");
        imgStatus.setVisibility(View.GONE);
        itemOrderNewplan.setVisibility(View.GONE);
        rldelete.setVisibility(View.GONE);
        refresh.autoRefresh();
        refresh.setEnableLoadmore(false);
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerview.setAdapter(orderDetailAdapter = new OrderDetailAdapter(R.layout.item_orderdetail, null, this));
        orderId = getIntent().getIntExtra("orderid", 0);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.getData(orderId);
            }
        });
        orderDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a plan row opens its detail screen, passing that row's plan id under the
                // "planid" key.
                AppManager.jump(ProgramDetailsActivity.class, "planid",orderDetailAdapter.getItem(position).getPlanId());
            }
        });
    }

    /**
     * Renders a freshly loaded order and keeps it for the click handlers. The contract-time line
     * shows only when both start and end times are nonzero; a start of 0 hides it. The badge shows
     * for "已完成" (completed) and "进行中" (in progress). "未开始" (not started) sets an image but then
     * hides the badge.
     */
    @Override
    public void refreshData(OrderDetailModel entity) {
        // Empties the adapter's list, so an order that now has no plans keeps no rows from the
        // previous load; when plans exist, setNewData below replaces the list anyway.
        orderDetailAdapter.getData().clear();
        orderDetailModel = entity;
        refresh.finishRefresh();
        llOrder.setVisibility(View.VISIBLE);
        itemOrderNewplan.setVisibility(View.VISIBLE);
        llOrdername.setText(entity.getName());
        llOrdernumber.setText("订单编号：" + entity.getOrderNum());
        llOrdertime.setText("下单时间：" + TimeUtils.getTime(entity.getCreateTime(), TimeUtils.DATE_FORMAT_DATE_TIME));
        if (entity.getContractEndTime() != 0 && entity.getContractStartTime() != 0) {
            llOrdertimeend.setVisibility(View.VISIBLE);
            llOrdertimeend.setText("合同时间：" + TimeUtils.getTime(entity.getContractStartTime(), TimeUtils.DATE_FORMAT_DATE_TIME) + "-" + TimeUtils.getTime(entity.getContractEndTime(), TimeUtils.DATE_FORMAT_DATE_TIME));
        } else {
            llOrdertimeend.setVisibility(View.GONE);
        }
        imgStatus.setVisibility(View.VISIBLE);
        if (entity.getStatus().equals("已完成")){
            imgStatus.setImageResource(R.mipmap.ic_order_complete);
        }else if (entity.getStatus().equals("未开始")){
            imgStatus.setImageResource(R.mipmap.ic_order_nostart);
            imgStatus.setVisibility(View.GONE);
        }else if (entity.getStatus().equals("进行中")){
            imgStatus.setImageResource(R.mipmap.ic_order_havein);
        }
        // With plans, fills the summary and list and hides the delete block; without plans, hides
        // the list, contract section and bottom bar and shows the no-plan hint and delete block,
        // so deletion is offered only for an order with no plans.
        if (entity.getPlan().size() > 0) {
            tvNumberscheme.setText("共" + entity.getPlan().size() + "个方案");
            tvNumberpoint.setText("刊播台数：" + entity.getTotalCount());
            // An empty total price is shown as "0", e.g. totalPrice "" gives "总金额：￥0"; the same
            // fallback feeds the second total label below.
            tvAllprice.setText("总金额：￥" + (TextUtils.isEmpty(entity.getTotalPrice()) ? "0" : entity.getTotalPrice()));
            tvAllpricehos.setText("总金额：共￥" + (TextUtils.isEmpty(entity.getTotalPrice()) ? "0" : entity.getTotalPrice()));
            orderDetailAdapter.setNewData(entity.getPlan());
            llNoprogramme.setVisibility(View.GONE);
            rldelete.setVisibility(View.GONE);
            tvScheme.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else {
            tvScheme.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
            tvContractinfo.setVisibility(View.GONE);
            llContract.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llNoprogramme.setVisibility(View.VISIBLE);
            rldelete.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the error body as a toast and stops the spinner so the refresh does not stay pending;
     * views from the previous load stay as they were.
     */
    @Override
    public void onError(String errorCode, String errorBody) {
        showToast(errorBody);
        refresh.finishRefresh();
    }

    @OnClick({R.id.btnBack, R.id.item_order_newplan,R.id.tv_delete,R.id.tv_suppl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.item_order_newplan://新增方案
                // Extras for the new-plan screen: this order's id, name, number and creation time,
                // plus isedit false. They are read from orderDetailModel, so they come from the
                // last loaded order.
                Map<String,Serializable> map=new HashMap<>();
                map.put("orderid",orderDetailModel.getId());
                map.put("name",orderDetailModel.getName());
                map.put("ordernum",orderDetailModel.getOrderNum());
                map.put("createtime",orderDetailModel.getCreateTime());
                map.put("isedit",false);
                AppManager.jump(NewSchemeActivity.class,map);
                break;
            //删除
            case R.id.tv_delete:
                // The delete request needs the loaded order's id, so nothing happens before the
                // first successful load.
                if (orderDetailModel!=null){
                    Utils.newInstance().createCustomeDialog(this, "提示", "您确定要删除此订单吗?", new CustomDialogListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onPositiveClick() {
                            // The delete call builds its own Retrofit service here rather than
                            // going through the presenter, sending the order id as a string
                            // through HomeMapParameter.getOrderInfo.
                            RetrofitUtils retrofitUtils = new RetrofitUtils("http://api.example/blm/");
                            HomeApiService service = retrofitUtils.createService(HomeApiService.class);
                            service.getDeletOrderData(HomeMapParameter.getOrderInfo("" + orderDetailModel.getId()))
                                    .compose(DefaultTransformer.transform())
                                    .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                                        @Override
                                        protected void onError(String errorCode, String errorMsg) {
                                            showToast(errorMsg);
                                        }
                                        @Override
                                        public void onNext(AddHousesSchemeModel schemeInfoModel) {
                                            EventBus.getDefault().post(new MsgEvent<>(ORDER_CHANGE_EVENT,2,"删除订单成功"));
                                            showToast("删除订单成功");
                                            finish();
                                        }
                                    });


                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refresh!=null){
            refresh.autoRefresh();
        }
    }
}
