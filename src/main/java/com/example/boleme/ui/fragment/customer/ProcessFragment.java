/*
 * Shows one customer's follow-up records as a paged list whose pages come from
 * ProcessPresenterImpl. The host must call getCustomerId and getBrand first, because every request
 * sends customerId and the add button needs both values. Lazy loading, pull-to-refresh and reload
 * all go through getData, which restarts at page 1 with isRefresh true. The adapter's load-more
 * callback asks for later pages with isRefresh false. The presenter answers through refreshData or
 * onError, which update the list, the paging counters and the loading layout. A MsgEvent with
 * request 1 and type 2 on EventBus triggers a fresh reload.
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseLazyFragment;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.ProcessContract;
import com.example.boleme.presenter.customer.ProcessPresenterImpl;
import com.example.boleme.ui.activity.customer.EditProcessActivity;
import com.example.boleme.ui.activity.customer.ProcessDetailActivity;
import com.example.boleme.ui.adapter.customer.CustomerRecordAdapter;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description: ${客户详情Fragment——跟进记录}
 */
public class ProcessFragment extends BaseLazyFragment<ProcessPresenterImpl> implements ProcessContract.ProcessView {
    @BindView(R.id.rv_process)
    RecyclerView rvProcess;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    private CustomerRecordAdapter mAdapter;
    private String brand;
    //分页参数
    private int totalPage = 0;
    /**
     * Page currently loaded; load-more raises it and onError rolls it back.
     */
    private int pageNum = 1;
    /**
     * Five records per request.
     */
    private int pageSize = 5;
    private String customerId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process;
    }

    @Override
    protected ProcessPresenterImpl createPresenter() {
        return new ProcessPresenterImpl(this);
    }

    @Override
    protected void init() {
        // Same status the reload listener sets before it asks for data again.
        llLoading.setStatus(4);
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                llLoading.setStatus(4);
                getData();
            }
        });
        // The refresh layout only handles pull-to-refresh; paging is driven by the adapter's
        // load-more listener below.
        srlRefresh.setEnableLoadmore(false);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // When the shared user data is gone, it is rebuilt from the JSON stored under "login", and
        // the token and dingId constants are restored with it. If nothing is stored, it stays
        // null.
        if (MyApplication.userData == null) {
            String loginInfo = PreferencesUtils.getString(getActivity(), "login", "");
            if (!TextUtils.isEmpty(loginInfo)) {
                MyApplication.userData = new Gson().fromJson(loginInfo, DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }

        }
        // Shows the add button only when the permission list contains "/record/add". If the user
        // data or permission list is null, the button keeps its layout visibility.
        if (MyApplication.userData != null && MyApplication.userData.getPermission() != null) {
            if (MyApplication.userData.getPermission().contains("/record/add")) {
                imgAdd.setVisibility(View.VISIBLE);
            } else {
                imgAdd.setVisibility(View.GONE);
            }
        }
        // Registration is what lets onEvent receive MsgEvent posts.
        EventBus.getDefault().register(this);
        setAdapter();
    }

    @Override
    public void fetchData() {
        getData();
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvProcess.setLayoutManager(manager);
        // Starts with no data; refreshData supplies the first page through setNewData.
        mAdapter = new CustomerRecordAdapter(null);
        rvProcess.setAdapter(mAdapter);
        rvProcess.setFocusable(false);
        /**
         * 列表图片滑动时暂停加载，加入recyclerview滑动状态监听
         * 及时恢复加载
         */
        rvProcess.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses Glide image requests while the list is dragged or flinging and resumes
                // them once it is idle. The getActivity check skips this when the fragment has no
                // activity.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (getActivity() != null)
                                Glide.with(getActivity()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: //手指拖拽滚动
                        try {
                            if (getActivity() != null)
                                Glide.with(getActivity()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: //手指离开屏幕惯性滚动
                        try {
                            if (getActivity() != null)
                                Glide.with(getActivity()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 3, load-more asks for pages 2 and 3, and the next
                // request calls loadMoreEnd.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(customerId, pageSize, pageNum, false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvProcess);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the tapped record passed as a Serializable under
                // "data".
                AppManager.jump(ProcessDetailActivity.class, "data", (Serializable) mAdapter.getData().get(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only records whose isEdit is "1" open the edit screen, with type 0 for editing;
                // add sends type 1 for a new record.
                if (mAdapter.getData().get(position).getIsEdit().equals("1")) {
                    Map<String, Serializable> map = new ArrayMap<>();
                    map.put("recordInfo", (Serializable) mAdapter.getData().get(position));
                    map.put("type", 0);
                    AppManager.jump(EditProcessActivity.class, map);
                } else {
                    ProcessFragment.this.showToast("该跟进记录不可编辑");
                }
            }
        });
    }

    private void getData() {
        // Resets paging so a refresh replaces the list instead of appending to it.
        pageNum = 1;
        mPresenter.refresh(customerId, pageSize, pageNum, true);
    }

    @Override
    public void refreshData(CustomerRecord recordInfo, boolean isRefresh) {
        // A refresh replaces all rows and is the only place totalPage is updated. A later page
        // completes the load-more state and appends its rows.
        if (isRefresh) {
            llLoading.setStatus(0);
            if (srlRefresh.isRefreshing()) {
                srlRefresh.finishRefresh();
            }
            mAdapter.setNewData(recordInfo.getList());
            totalPage = recordInfo.getTotalPage();
            // Turns load-more off when the first page does not fill the screen.
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(recordInfo.getList());
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
        if (mAdapter.isLoading()) {
            // Undoes the increment made for the failed page, so the next load-more asks for the
            // same page. Example: page 2 fails, pageNum returns to 1 and the retry raises it to 2
            // again.
            if (pageNum > 1) {
                pageNum--;
            }
            mAdapter.loadMoreFail();
        }
        showToast(msg);
        // The error status is only shown when no rows are loaded, so an existing list stays
        // visible. The noNetwork code gets status 3, every other code gets 2.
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

    /**
     * Despite its name, this stores the id used by every request and by add.
     */
    public void getCustomerId(String id) {
        customerId = id;
    }

    public void getBrand(String brand) {
        this.brand = brand;
    }

    @OnClick(R.id.img_add)
    public void add() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_gjgc_xgj", "客户_客户详情_跟进过程_写跟进");
        // Does nothing unless both brand and customerId are non-empty.
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(customerId)) {
            Map<String, Serializable> map = new ArrayMap<>();
            map.put("type", 1);
            map.put("brand", brand);
            map.put("customerId", customerId);
            AppManager.jump(EditProcessActivity.class, map);
        }
    }

    @Subscribe
    public void onEvent(MsgEvent msgEvent) {
        // Uses autoRefresh so the pull-to-refresh animation runs and onRefresh reloads page 1. The
        // null check covers an event arriving when the view is not bound.
        if (msgEvent.getRequest() == 1 && msgEvent.getType() == 2) {
            if (srlRefresh != null)
                srlRefresh.autoRefresh();
        }
    }
}
