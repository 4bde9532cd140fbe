/*
 * Shows a customer's collaborators page by page, lets the user remove them, and opens the add
 * screen with the current total. Loading runs from fetchData or load-more through the presenter's
 * refresh into refreshData or onError, which share pageNum, totalPage and the adapter's list. A
 * successful delete and a matching EventBus message both call autoRefresh, whose refresh listener
 * calls fetchData. getCustomerId must be called before any request, because customerId is passed
 * on unchecked.
 */
package com.example.boleme.ui.fragment.customer;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseLazyFragment;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CooperatorList;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.CoordinatorContract;
import com.example.boleme.presenter.customer.CoordinatorPresenterImpl;
import com.example.boleme.ui.adapter.customer.CooperatorAdapter;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 客户详情-协作人
 */
public class CoordinatorFragment extends BaseLazyFragment<CoordinatorPresenterImpl> implements CoordinatorContract.CoordinatorView {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_coordinator)
    RecyclerView rvCoordinator;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    TextView tvEdit;
    private CooperatorAdapter mAdapter;
    /**
     * Starts at 1, so load-more finds no further page before the first result; each first-page
     * result replaces it.
     */
    private int totalPage = 1;
    private int pageNum = 1;
    private int pageSize = 5;
    private boolean isEdit = true;
    private String customerId;
    /**
     * Total collaborator count from the latest first page, handed to the add screen.
     */
    private int personNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coordinator;
    }

    @Override
    protected CoordinatorPresenterImpl createPresenter() {
        return new CoordinatorPresenterImpl(this);
    }

    @Override
    protected void init() {
        llLoading.setStatus(4);
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                llLoading.setStatus(4);
                fetchData();
            }
        });

        initPermission();
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
            }
        });
        // Registered so onEvent receives MsgEvent posts; the refresh listener set just above must
        // already exist for onEvent's autoRefresh to reload.
        EventBus.getDefault().register(this);
        srlRefresh.setEnableLoadmore(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvCoordinator.setLayoutManager(manager);
        mAdapter = new CooperatorAdapter(R.layout.item_department);
        rvCoordinator.setAdapter(mAdapter);
        // The edit toggle lives in an inflated header view, so tvEdit must be found here before
        // refreshData sets its text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit, null);
        tvEdit = view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode passes 1 to getType and shows 完成; leaving passes 0, and the
                // analytics event is logged only when editing ends.
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("完成");
                    mAdapter.getType(1);
                } else {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_xzr_bj", "客户_客户详情_协作人_编辑");
                    isEdit = true;
                    tvEdit.setText("编辑");
                    mAdapter.getType(0);
                }
            }
        });
        mAdapter.addHeaderView(view);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays off until refreshData turns it on with the first result.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 2, one load-more requests page 2, and the next ends
                // load-more.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(customerId, null, pageSize, pageNum, false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvCoordinator);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDelDialog(position);
            }
        });
    }

    private void initPermission() {
        // If the static user data is gone, it is rebuilt from the JSON saved under "login", and
        // the token and dingId constants are refilled; an empty saved string leaves them unset.
        if (MyApplication.userData == null) {
            String login = PreferencesUtils.getString(getActivity(), "login", "");
            if (!TextUtils.isEmpty(login)) {
                MyApplication.userData = new Gson().fromJson(login, DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }
        }
        // The add button is shown only with the "/cooperate/add" permission; without user data or
        // a permission list, the layout's visibility stays.
        if (MyApplication.userData != null && MyApplication.userData.getPermission() != null) {
            if (MyApplication.userData.getPermission().contains("/cooperate/add")) {
                imgAdd.setVisibility(View.VISIBLE);
            } else imgAdd.setVisibility(View.GONE);
        }
    }

    private void showDelDialog(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setMessage("确定要删除协作人吗？")
                .setNegativeButton("取消")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record id, customer id and cooperate id are read from the item at
                        // the clicked position and sent as strings; the dialog closes without
                        // waiting for onDelResult.
                        mPresenter.del(String.valueOf(mAdapter.getData().get(position).getId()), String.valueOf(mAdapter.getData().get(position).getCustomers_id()), String.valueOf(mAdapter.getData().get(position).getCooperate_id()));
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void fetchData() {
        pageNum = 1;
        // Every full reload starts from page 1 with isRefresh true, so refreshData replaces the
        // list; the second argument is null here as in load-more.
        mPresenter.refresh(customerId, null, pageSize, pageNum, true);
    }

    @Override
    public void refreshData(CooperatorList result, boolean isRefresh) {
        llLoading.setStatus(0);
        if (isRefresh) {
            if (srlRefresh.isRefreshing())
                srlRefresh.finishRefresh();
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(result.getList());
            totalPage = result.getTotalPage();
            // Kept for the add screen, so its value is 0 until a first page loads.
            personNum = result.getTotalCooperate();
            // Turns load-more off when the first page does not fill the list.
            mAdapter.disableLoadMoreIfNotFullPage();
            isEdit = true;
            tvEdit.setText("编辑");
            mAdapter.getType(0);
        } else {
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(result.getList());
        }
    }

    @Override
    public void onDelResult(BaseEntity result) {
        showToast(result.getMsg());
        // Only the "000" code reloads, through the refresh listener; any other code just shows its
        // message.
        if (result.getCode().equals("000")) {
            srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (srlRefresh.isRefreshing())
            srlRefresh.finishRefresh();
        // A failed load-more steps pageNum back so the retry asks for the same page: a failed page
        // 2 returns it to 1, and the next request raises it to 2.
        if (mAdapter.isLoading()) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        // The error status replaces the list only when nothing is loaded; noNetwork sets 3 and
        // every other code sets 2.
        if (mAdapter.getData().size() == 0) {
            switch (errorCode) {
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


    public void getCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @OnClick(R.id.img_add)
    public void onViewClicked() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_xzr_tj", "客户_客户详情_协作人_添加");
        mPresenter.toAddCooperatorActivity(customerId, personNum);
    }


    @Subscribe
    public void onEvent(MsgEvent msg) {
        // Only a message with both request and type equal to 1 reloads; all other MsgEvent posts
        // are ignored.
        if (msg.getRequest() == 1 && msg.getType() == 1) {
            srlRefresh.autoRefresh();
        }
    }
}
