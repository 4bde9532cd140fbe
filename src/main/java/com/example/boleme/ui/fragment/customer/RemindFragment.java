/*
 * Shows one customer's reminders as a paged list of 20 per request, loaded through
 * RemindPresenterImpl. The host passes the customer id and brand name through getCustomerId before
 * loading. Each response holds groups, and each group holds an array of reminders. onRemindResult
 * flattens them into single rows, replacing the rows on a refresh and appending them on load-more.
 * Errors roll back paging and set the loading layout. A MsgEvent with request 1 and type 11
 * triggers a reload.
 */
package com.example.boleme.ui.fragment.customer;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseLazyFragment;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.customer.RemindEntity;
import com.example.boleme.presenter.customer.RemindContract;
import com.example.boleme.presenter.customer.RemindPresenterImpl;
import com.example.boleme.ui.activity.customer.AddRemindActivity;
import com.example.boleme.ui.activity.customer.RemindDetailActivity;
import com.example.boleme.ui.adapter.customer.RemindAdapter;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description: ${客户详情Fragment——提醒}
 */


public class RemindFragment extends BaseLazyFragment<RemindPresenterImpl> implements RemindContract.RemindView {


    @BindView(R.id.rv_remind)
    RecyclerView rvRemind;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    private String customerId;//客户id
    private String brandName;//品牌信息

    //分页参数
    private int totalPage = 0;
    private int pageNum = 1;
    private int pageSize = 20;


    private RemindAdapter mAdapter;
    /**
     * Holds the flattened first page and is handed to setNewData.
     */
    private List<RemindEntity.ListBean.ArrayBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remind;
    }

    @Override
    protected RemindPresenterImpl createPresenter() {
        return new RemindPresenterImpl(this);
    }


    @Override
    protected void init() {
        llLoading.setStatus(4);
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                llLoading.setStatus(4);
                // Reload and pull-to-refresh both go through fetchData, which restarts at page 1.
                fetchData();
            }
        });
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
            }
        });
        EventBus.getDefault().register(this);
        srlRefresh.setEnableLoadmore(false);
        setAdapter();

    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvRemind.setLayoutManager(manager);
        mAdapter = new RemindAdapter(R.layout.item_remind);
        rvRemind.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // Hides the empty view until the first result arrives; onRemindResult turns it back on
        // after a refresh.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same paging rule as the process list: totalPage comes only from refresh results.
                // Page numbers are sent to the presenter as strings.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.getRemindInfo(false, customerId, pageSize + "", pageNum + "");
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvRemind);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the reminder detail with the tapped item as a Serializable under "data".
                AppManager.jump(RemindDetailActivity.class, "data", (Serializable) mAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void fetchData() {
        pageNum = 1;
        mPresenter.getRemindInfo(true, customerId, String.valueOf(pageSize), String.valueOf(pageNum));
    }


    @Override
    public void onRemindResult(RemindEntity remindEntity, boolean isRefresh) {
        // The loading layout is cleared for both refreshes and load-more results.
        llLoading.setStatus(0);
        if (isRefresh) {
            if (srlRefresh.isRefreshing()) {
                srlRefresh.finishRefresh();
            }
            mAdapter.isUseEmpty(true);
            // Clears the old rows before refilling, then concatenates every group's array in
            // order. Example: groups holding 2 and 3 reminders give 5 rows.
            mList.clear();
            for (int i = 0; i < remindEntity.getList().size(); i++) {
                mList.addAll(remindEntity.getList().get(i).getArray());
            }
            mAdapter.setNewData(mList);
            totalPage = remindEntity.getTotalPage();
            // Turns load-more off when the first page does not fill the screen.
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            // A later page is flattened the same way before it is appended.
            List<RemindEntity.ListBean.ArrayBean> arry = new ArrayList<>();
            for (int i = 0; i < remindEntity.getList().size(); i++) {
                arry.addAll(remindEntity.getList().get(i).getArray());
            }
            // mList is the adapter's own data list, so addData also extends mList
            mAdapter.addData(arry);
        }
    }

    @Override
    public void onError(String code, String message) {
        showToast(message);
        if (srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
        if (mAdapter.isLoading()) {
            // Rolls pageNum back after a failed load-more so the retry asks for the same page
            // again.
            if (pageNum > 1) {
                pageNum--;
            }
            mAdapter.loadMoreFail();
        }
        // Status only changes when the list is empty: 3 for noNetwork, 2 for any other code.
        if (mAdapter.getData().size() == 0) {
            switch (code) {
                case "noNetwork":
                    llLoading.setStatus(3);
                    break;
                case "timeOut":
                case "syntaxError":
                case "error":
                default:
                    llLoading.setStatus(2);
                    break;
            }
        }
    }


    @OnClick(R.id.img_add)
    public void onViewClicked() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_tx_tj", "客户_客户详情_提醒_添加");
        // Only the brand name is checked. Without it a toast is shown and nothing opens.
        if (!TextUtils.isEmpty(brandName)) {
            Map<String, Serializable> map = new ArrayMap<>();
            map.put("customerId", customerId);
            map.put("brand", brandName);
            AppManager.jump(AddRemindActivity.class, map);
        } else {
            showToast("未获取到品牌信息");
        }

    }

    /**
     * Stores both values; the shop name passed in becomes brandName for the add screen.
     */
    public void getCustomerId(String customerId, String shopName) {
        this.customerId = customerId;
        this.brandName = shopName;
    }

    @Subscribe
    public void onEvent(MsgEvent msg) {
        int request = msg.getRequest();
        int type = msg.getType();
        if (request == 1) {
            // Type 11 with request 1 starts an animated refresh that reloads page 1.
            if (type == 11) {
                srlRefresh.autoRefresh();
            }
        }
    }
}
