/*
 * Shows a paged list of duplicate-check results, filtered by four values passed in the launching
 * intent. init reads the filters, builds the adapter and asks the presenter for page 1.
 * Pull-to-refresh, the reload button and a successful grab all restart from page 1, while the
 * adapter's load-more callback asks for the next page. The presenter answers through refreshData,
 * onRobResult and onError, which share pageNum and totalPage with the request code.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CheckRepeat;
import com.example.boleme.presenter.customer.CheckRepeatContract;
import com.example.boleme.presenter.customer.CheckRepeatPresenterImpl;
import com.example.boleme.ui.adapter.customer.CheckRepeatAdapter;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.Map;

public class CheckRepeatResultActivity extends BaseActivity<CheckRepeatPresenterImpl>
        implements CheckRepeatContract.CheckRepeatView {

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.ll_loading)
    LoadingLayout mLoading;

    private CheckRepeatAdapter mAdapter;

    /**
     * 列表筛选项
     */
    private String area;
    private String brand;
    private String customersCompany;
    private String attribute;

    /**
     * 页码数量
     */
    private int totalPage = 1;
    /**
     * pageNum is the last page requested. totalPage changes only when a page-1 response arrives,
     * so load-more stops at the count that response reported.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_repeat_result;
    }

    @Override
    protected CheckRepeatPresenterImpl createPresenter() {
        return new CheckRepeatPresenterImpl(this);
    }

    @Override
    protected void init() {
        setTitle("查重", true);
        
        mLoading.setStatus(4);
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoading.setStatus(4);
                loadData();
            }
        });
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // The refresh layout's own pull-up paging is off because the adapter's load-more listener
        // drives paging instead.
        srlRefresh.setEnableLoadmore(false);
        // The extras are read before loadData so the first request carries them; an absent extra
        // is sent as null.
        Intent intent = getIntent();
        area = intent.getStringExtra("area");
        brand = intent.getStringExtra("brand");
        customersCompany = intent.getStringExtra("customersCompany");
        attribute = intent.getStringExtra("attribute");
        
        setAdapter();
        loadData();
    }

    private void loadData(){
        // Resetting to page 1 makes every refresh path replace the list instead of appending to
        // it. The presenter takes attribute before customersCompany, which is not the order the
        // extras are read in.
        pageNum = 1;
        mPresenter.refresh(true, area, brand, attribute, customersCompany, String.valueOf(pageNum),String.valueOf(pageSize));
    }
    
    private void setAdapter(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvResult.setLayoutManager(manager);
        mAdapter = new CheckRepeatAdapter(R.layout.item_check_repeat_result);
        rvResult.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until the first refresh result turns it on, so no empty
        // message flashes while page 1 is loading.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Example: with totalPage 3, successive calls request page 2 and then page 3; the
                // next call finds pageNum equal to totalPage and ends load-more.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(false, area, brand, attribute, customersCompany, pageNum + "", pageSize + "");
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvResult);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // With status 1, state "抢" asks to grab the customer and any other state fetches
                // its info detail. Any other status asks to grab the lead.
                String state = mAdapter.getData().get(position).getState();
                if (mAdapter.getData().get(position).getStatus() == 1) {
                    if (state.equals("抢")) {
                        showRobDialog(position);
                    } else {
                        mPresenter.getInfoDetail(mAdapter.getData().get(position).getCustomerId());
                    }
                } else {
                    robCustomerInfo(position);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String userId = mAdapter.getData().get(position).getUserId();
                int status = mAdapter.getData().get(position).getStatus();
                int isRead = mAdapter.getData().get(position).getIsRead();
                // Rows whose isRead is not 1 ignore taps. On readable rows, status 1 opens the
                // ocean or customer detail depending on whether userId is "无". Any other status
                // opens the info detail.
                if (isRead == 1) {
                    if (status == 1) {
                        if (userId.equals("无")) {
                            //跳转到公海客户详情
                            AppManager.jump(OceanDetailActivity.class, "customerId", mAdapter.getData().get(position).getCustomerId());
                        } else {
                            //跳转到我的客户详情
                            AppManager.jump(CustomerDetailActivity.class, "customerId", mAdapter.getData().get(position).getCustomerId());
                        }
                    } else {
                        //跳转到线索详情
                        toInfoDetailAty(position);
                    }
                }
            }
        });

    }

    /**
     * The item is looked up again by position when the dialog is confirmed, and the presenter
     * reports the outcome through onRobResult.
     */
    private void showRobDialog(final int position){
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要抢该客户？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.robCustomer(mAdapter.getData().get(position).getCustomerId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消").create().show();
    }

    private void robCustomerInfo(final int position){
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要抢该线索？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.robCustomerInfo(mAdapter.getData().get(position).getCustomerId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消").create().show();
    }

    private void toInfoDetailAty(int position){
        Map<String, Serializable> map = new ArrayMap<>();
        // The id is converted to a string and sent with the row's state as extras of the jump.
        map.put("customerId", String.valueOf(mAdapter.getData().get(position).getCustomerId()));
        map.put("state", mAdapter.getData().get(position).getState());
        AppManager.jump(InfoDetailActivity.class, map);
    }
    
    @Override
    public void refreshData(CheckRepeat repeat, boolean isRefresh) {
        if(isRefresh){
            mLoading.setStatus(0);
            if (srlRefresh.isRefreshing()) {
                srlRefresh.finishRefresh();
            }
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(repeat.getList());
            totalPage = repeat.getTotalPage();
            // Load-more is turned off when page 1 does not fill the screen, so a short list never
            // requests page 2.
            mAdapter.disableLoadMoreIfNotFullPage();
        }else{
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(repeat.getList());
        }
    }

    @Override
    public void onRobResult(BaseEntity entity) {
        showToast(entity.getMsg());
        // Only code "000" counts as success. autoRefresh then fires the refresh listener, which
        // fetches the list again from page 1.
        if (entity.getCode().equals("000")) {
            srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
        // A failed load-more undoes the increment made in onLoadMoreRequested, so the retry asks
        // for the same page. For example, a failure while fetching page 3 sets pageNum back to 2.
        if (mAdapter.isLoading()) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        // The loading layout changes only when the list is empty, so rows already shown stay
        // visible after a failure. "noNetwork" gets its own status, and every other code shares
        // one status.
        if(mAdapter.getData().size() == 0) {
            switch (errorCode) {
                case "noNetwork":
                    mLoading.setStatus(3);
                    break;
                case "timeOut":
                case "syntaxError":
                case "error":
                default:
                    mLoading.setStatus(2);
                    break;
            }
        }
    }
}
