/*
 * Shows a paged, pull-to-refresh list of sales leads and lets the user narrow it with a lead-pool
 * dropdown, a create-time sort toggle and a right-side panel of industry, area and source filters.
 * Every filter change ends in refresh.autoRefresh(), which runs onRefresh, then loadData, then the
 * presenter's first-page request. Results come back through the view callbacks refreshData,
 * onError, setChooseData, onPoolResult and robResult. The fields type, sort, industry, area,
 * source, pageSize and pageNum hold the shared query state that both the refresh request and the
 * load-more request read. Pool and filter menu data are fetched only on the first tap of their
 * tab, and each popup is built once and then reused.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.PopInfoList;
import com.example.boleme.model.customer.PopMenuItem;
import com.example.boleme.presenter.customer.CustomerInfoContract;
import com.example.boleme.presenter.customer.CustomerInfoPresenterImpl;
import com.example.boleme.ui.adapter.customer.CustomerChooseAdapter;
import com.example.boleme.ui.adapter.customer.CustomerInfoAdapter;
import com.example.boleme.ui.adapter.customer.PopupDownAdapter;
import com.example.boleme.ui.adapter.customer.PopupDownTitleAdapter;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.ui.widget.SimpleItemDecoration;
import com.example.boleme.utils.AppManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the list view for CustomerInfoPresenterImpl. The presenter is available as mPresenter
 * once createPresenter has run.
 */
public class CustomerInfoActivity extends BaseActivity<CustomerInfoPresenterImpl>
        implements CustomerInfoContract.CustomerInfoView {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.rv_customer_info)
    RecyclerView rvCustomerInfo;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private CustomerInfoAdapter mAdapter;
    @BindView(R.id.ll_loading)
    LoadingLayout mLoading;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Lives in the list header built by addHeaderView. It is rewritten with the total count on
     * every first-page result.
     */
    private TextView tvListCount;
    /**
     * The lead-pool dropdown, created on the first call to showAllDownPop and reused after that.
     */
    private CustomPopupWindow popupWindow;
    // 开始请求的角标
    private int pageNum = 1;
    /**
     * Pool menu items. mPopAdapter is built over this same list, so onPoolResult refills it in
     * place and then notifies the adapter.
     */
    private List<PopMenuItem> mPopData;
    // 请求的条数
    private int pageSize = 10;
    // 排序字段
    private String sort = null;
    // 全部客户状态--根据数据匹配
    private String type = "0";

    /**
     * True while the pool tab shows its down arrow. prepareShowPool flips it, and the dropdown's
     * dismiss listener sets it back to true.
     */
    private boolean isAllUp = true;
    /**
     * True means the next tap on the create-time tab sorts descending. Other tabs reset it to true
     * and show the unselected icon, but they leave sort at its last value.
     */
    private boolean isCreateTimeUp = true;

    private PopupDownAdapter mPopAdapter;

    // 总页数
    private int totalPage = 0;
    /**
     * Left column of the filter panel, listing the filter groups from mChooseList.
     */
    private PopupDownTitleAdapter mChooseAdapter;
    /**
     * Filter groups, each with child options. Each child's checked flag records the user's choice
     * within its group.
     */
    private List<CustomerChoose.ListBean> mChooseList = new ArrayList<>();
    /**
     * Children of the group currently selected in the left column. It is refilled whenever a
     * different group is tapped.
     */
    private List<CustomerChoose.ListBean.ChildBean> mChooseList2 = new ArrayList<>();
    private CustomPopupWindow popChoose;
    private CustomerChooseAdapter chooseAdapter;

    /**
     * Filter codes sent with every list request. They stay null until the user confirms a choice
     * in the filter panel.
     */
    private String industry = null;
    private String source = null;
    private String area = null;
    //是否可以到详情

    private int isToDetail;


    /**
     * Stays true until onPoolResult arrives. While true, tapping the pool tab fetches the pool
     * menu instead of only showing it.
     */
    private boolean isFirstIn = true;
    /**
     * Stays true until setChooseData arrives. While true, tapping the filter tab fetches the
     * filter groups first.
     */
    private boolean isFirstGetChoose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected CustomerInfoPresenterImpl createPresenter() {
        return new CustomerInfoPresenterImpl(this);
    }

    /**
     * Setup order matters: the adapter and header must exist before autoRefresh() starts the first
     * request, whose result fills them.
     */
    @Override
    protected void init() {
        setTitle("线索", true);
        setTitleRightBtn("查重", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.jump(CheckRepeatActivity.class);
            }
        });
        // The same loading-layout status is set again on every successful first-page result.
        mLoading.setStatus(0);
        // Retry from the loading layout repeats the first-page request with the current filters.
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                showLoading();
                loadData();
            }
        });
        mPopData = new ArrayList<>();
        EventBus.getDefault().register(this);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // Paging is done by the adapter's load-more listener, so the refresh layout handles only
        // pull-down.
        refresh.setEnableLoadmore(false);
        setAdapter();
        // Starts the first load through onRefresh, the same path a manual pull-down uses.
        refresh.autoRefresh();
    }

    /**
     * Always restarts at page 1. The true flag makes refreshData replace the list instead of
     * appending, e.g. a request for page "1" of size "10".
     */
    private void loadData() {
        pageNum = 1;
        mPresenter.refresh(true, industry, area, source, type, String.valueOf(pageSize), String.valueOf(pageNum), sort);

    }


    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvCustomerInfo.setLayoutManager(manager);
        mAdapter = new CustomerInfoAdapter(R.layout.item_customer_info_list);
        rvCustomerInfo.setAdapter(mAdapter);
        rvCustomerInfo.addItemDecoration(new SimpleItemDecoration(this));
        // The header sits above all rows. Its count view is updated separately in refreshData.
        addHeaderView();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // Keeps the empty view hidden while the first request is pending. refreshData turns it on
        // once real data has arrived.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for pageNum + 1 without advancing pageNum; refreshData increments it only
                // after the page arrives, so a failed load-more retries the same page. With
                // totalPage 3: pageNum 1 requests 2, then 2 requests 3, then 3 ends loading.
                if (pageNum < totalPage) {
                    mPresenter.refresh(false, industry, area, source, type, String.valueOf(pageSize), String.valueOf(pageNum + 1), sort);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvCustomerInfo);
        // Only the states "抢" and "转" react. Any other state ignores the child click.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 判断是抢还是转化

                if (mAdapter.getData().get(position).getState().equals("抢")) {
                    // 是抢
                    showRobDialog(position);
                } else if (mAdapter.getData().get(position).getState().equals("转")) {
                    // The detail result is handled by the presenter; this activity takes no
                    // further action here.
                    mPresenter.getInfoDetail(String.valueOf(mAdapter.getData().get(position).getCustomerId()));
                }
            }
        });
        // In pool type "2", rows always open the customer detail. In any other type, isToDetail
        // from the last first-page result decides whether the info detail may open.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 根据类型跳转
                if (type.equals("2")) {
                    // 客户
                    AppManager.jump(CustomerDetailActivity.class,"customerId",String.valueOf(mAdapter.getData().get(position).getCustomerId()));
                } else {
                    if (isToDetail == 0) {
                        //没有权限跳详情
                        showToast("没有权限");
                    } else {
                        // The info detail screen receives both the id and the row's state.
                        Map<String, Serializable> map = new ArrayMap<>();
                        // 跳转详情
                        map.put("customerId", String.valueOf(mAdapter.getData().get(position).getCustomerId()));
                        map.put("state", mAdapter.getData().get(position).getState());
                        AppManager.jump(InfoDetailActivity.class, map);
                    }
                }

            }
        });
    }

    /**
     * Position is resolved against the adapter's data when the user confirms, not when the dialog
     * opens. The rob outcome arrives in robResult.
     */
    private void showRobDialog(int position) {
        new CustomDialog.Builder(this).setTitle("提示")
                .setMessage("确定要抢该线索？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.robCustomerInfo(String.valueOf(mAdapter.getData().get(position).getCustomerId()));
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消").create().show();
    }

    /**
     * Keeps a reference to the count TextView so that refreshData can update it without searching
     * the header again.
     */
    private void addHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_count_header, null);
        tvListCount = (TextView) view.findViewById(R.id.tv_num);
        mAdapter.addHeaderView(view);
    }

    /**
     * A first-page result (isRefresh) replaces the rows and refreshes totalPage, isToDetail and
     * the header count. A load-more result appends rows and advances pageNum by one.
     */
    @Override
    public void refreshData(CustomerInfo info, boolean isRefresh) {
        // 客户信息列表
        if (isRefresh) {
            dismissLoading();
            mLoading.setStatus(0);
            if (refresh.isRefreshing()) {
                refresh.finishRefresh();
            }
            // From now on, an empty result shows the empty view instead of a blank list.
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(info.getList());
            // Html.fromHtml renders the total in red inside the sentence.
            tvListCount.setText(Html.fromHtml("共<font color='#fb4a46'>" + info.getTotalClew() + "</font>条客户数据"));
            totalPage = info.getTotalPage();
            isToDetail = info.getDetail();
            // If the first page does not fill the screen, load-more is switched off so it does not
            // fire at once.
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            // Guards loadMoreComplete so that it is only called while a load-more is actually in
            // progress.
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(info.getList());
            pageNum++;
        }
    }

    /**
     * Stops whichever spinner is running and marks a failed load-more so it can be retried.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        dismissLoading();
        // The full-screen error state appears only when the list is empty, so rows already on
        // screen stay visible after an error. "noNetwork" maps to status 3; every other code,
        // known or not, maps to status 2.
        if (mAdapter.getData().size() == 0) {
            switch (errorCode) {
                case "noNetwork":
                    mLoading.setStatus(3);
                    break;
                case "timeOut":
                case "syntaxError":
                case "error":
                default:
                    mLoading.setStatus(2);
            }
        }
    }

    /**
     * Runs once, on the first tap of the filter tab. It assumes the group list and every group's
     * children are non-empty, because the get(0) calls would throw otherwise.
     */
    @Override
    public void setChooseData(CustomerChoose chooseData) {
        // 获取右上筛选数据的信息
        isFirstGetChoose = false;


        isCreateTimeUp = true;
        setRightImg(tvCreateTime, R.mipmap.ic_triangle_unselect);
        // Called before the notifications below, because both panel adapters are created inside
        // the popup builder's getChildView callback.
        showRightPop();
        mChooseList.clear();
        mChooseList.addAll(chooseData.getList());
        // Preselects the first option of every group, so confirming without changes sends each
        // group's first code.
        for (int i = 0; i < mChooseList.size(); i++) {
            mChooseList.get(i).getChild().get(0).setChecked(true);
        }
        // The first group is selected on open, and its children fill the right column.
        mChooseList.get(0).setChecked(true);
        mChooseList2.clear();
        mChooseList2.addAll(mChooseList.get(0).getChild());
        mChooseAdapter.notifyDataSetChanged();
        chooseAdapter.notifyDataSetChanged();
    }

    /**
     * Runs once, on the first tap of the pool tab. It assumes a non-empty item list and preselects
     * the first item.
     */
    @Override
    public void onPoolResult(PopInfoList list) {
        isFirstIn = false;
        mPopData.clear();
        mPopData.addAll(list.getList());
        mPopData.get(0).setChecked(true);
        // Called before notifying because mPopAdapter is created when the dropdown view is built.
        prepareShowPool();
        mPopAdapter.notifyDataSetChanged();
    }

    @Override
    public void robResult(BaseEntity entity) {
        // 抢线索
        showToast(entity.getMsg());
        // Only the code "000" triggers a re-fetch of the list. Any other code just shows its
        // message.
        if (entity.getCode().equals("000")) {
            refresh.autoRefresh();
        }

    }

    /**
     * Reacts only to events with request 1 and type 5. All other MsgEvents are ignored.
     */
    @Subscribe
    public void onEvent(MsgEvent msg) {
        if (msg.getRequest() == 1 && msg.getType() == 5) {
            //  更新列表数据
            refresh.autoRefresh();
        }
    }

    @OnClick({R.id.ll_all, R.id.ll_create_time, R.id.ll_choose, R.id.fl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                // The first tap fetches the pool items, and onPoolResult then opens the dropdown.
                // Later taps open it directly from the cached items.
                if (isFirstIn) {
                    // 获取数据
                    mPresenter.getInfoPool();
                } else {
                    prepareShowPool();
                }
                break;
            // Each tap flips the direction and reloads page 1 through loadData. The first tap
            // sorts descending.
            case R.id.ll_create_time:
                tvCreateTime.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
                tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
                if (isCreateTimeUp) {
                    isCreateTimeUp = false;
                    setRightImg(tvCreateTime, R.mipmap.ic_down_triangle_select);
                    sort = "create_clew_time  desc";
                } else {
                    isCreateTimeUp = true;
                    setRightImg(tvCreateTime, R.mipmap.ic_up_triangle_select);
                    sort = "create_clew_time asc";
                }
                refresh.autoRefresh();
                break;
            case R.id.ll_choose:
                tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
                tvCreateTime.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
                // The first tap fetches the filter groups, and setChooseData opens the panel.
                // Later taps reopen it with the existing selections.
                if (isFirstGetChoose) {
                    // 获取数据
                    mPresenter.getChoose();
                } else {
                    showRightPop();
                }
                break;
            case R.id.fl_search:
                // 客户搜索

                AppManager.jump(CustomerSearchActivity.class,"tag",3);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the pool tab, flips its arrow and shows the dropdown. It also resets the
     * create-time icon and the direction of its next toggle.
     */
    private void prepareShowPool() {
        tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
        tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
        tvCreateTime.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
        if (isAllUp) {
            isAllUp = false;
            setRightImg(tvAll, R.mipmap.ic_up_arrow);
        } else {
            isAllUp = true;
            setRightImg(tvAll, R.mipmap.ic_down_arrow);
        }
        showAllDownPop(tvAll);
        isCreateTimeUp = true;
        setRightImg(tvCreateTime, R.mipmap.ic_triangle_unselect);
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
     * minimum size first.
     */
    private void setRightImg(TextView rb, @DrawableRes int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Does nothing while the dropdown is already showing. The dismiss listener is re-attached on
     * every show and resets the pool arrow.
     */
    public void showAllDownPop(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (popupWindow == null) {
                popupWindow = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.pop_sort_customer)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                RecyclerView rvPop = (RecyclerView) view.findViewById(R.id.rv_pop);
                                rvPop.setLayoutManager(new LinearLayoutManager(CustomerInfoActivity.this));

                                mPopAdapter = new PopupDownAdapter(R.layout.item_popup_menu, mPopData);
                                rvPop.setAdapter(mPopAdapter);
                                mPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Single selection: exactly the tapped item ends up
                                        // checked.
                                        for (int i = 0; i < mPopData.size(); i++) {
                                            if (i == position) {
                                                mPopData.get(i).setChecked(true);
                                            } else {
                                                mPopData.get(i).setChecked(false);
                                            }
                                        }
                                        mPopAdapter.notifyDataSetChanged();
                                        // 部分名称显示时缩短
                                        if (mPopData.get(position).getName().equals("已转客户的线索")) {
                                            tvAll.setText("已转客户");
                                        } else if (mPopData.get(position).getName().equals("下属的线索")) {
                                            tvAll.setText("下属的线索");
                                        } else {
                                            tvAll.setText(mPopData.get(position).getName());
                                        }

                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }

                                        // The chosen pool's type becomes the list filter for the
                                        // reload. loadData resets pageNum as well.
                                        type = mPopData.get(position).getType();
                                        pageNum = 1;
                                        refresh.autoRefresh();
                                    }
                                });
                                // Tapping the background area of the popup layout closes the
                                // dropdown without changing the filter.
                                View bgView = view.findViewById(R.id.bg_view);
                                bgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                });
                            }
                        })
                        .setOutsideTouchable(true)
                        .create();
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isAllUp = true;
                    setRightImg(tvAll, R.mipmap.ic_down_arrow);
                }
            });
            // On API 24 only, the popup is placed using screen coordinates. For example, tvAll at
            // y=300 with height 120 puts the popup at y=420, directly under the tab.
            if (Build.VERSION.SDK_INT != 24) {
                popupWindow.showAsDropDown(tvAll);
            } else {
                int[] location = new int[2];
                tvAll.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                popupWindow.showAtLocation(tvAll, Gravity.NO_GRAVITY, x, tvAll.getHeight() + y);
            }

        }
    }


    /**
     * Does nothing while the panel is already showing. The window is dimmed to half opacity while
     * the panel is open and restored to full opacity on dismiss.
     */
    public void showRightPop() {
        if (popChoose == null || !popChoose.isShowing()) {
            if (popChoose == null) {
                popChoose = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.pop_choose_customer)
                        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setAnimationStyle(R.style.AnimToLeft)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                RecyclerView recycle_view = (RecyclerView) view.findViewById(R.id.rv_title);
                                // The panel layout's search bar is hidden here, and its btn_set is
                                // relabelled as a cancel button.
                                view.findViewById(R.id.ll_search).setVisibility(View.GONE);
                                Button btnSet = (Button) view.findViewById(R.id.btn_set);
                                btnSet.setText("取消");
                                recycle_view.setLayoutManager(new LinearLayoutManager(CustomerInfoActivity.this));

                                mChooseAdapter = new PopupDownTitleAdapter(R.layout.item_customer_all_choose_title, mChooseList);
                                recycle_view.setAdapter(mChooseAdapter);

                                RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
                                rvContent.setLayoutManager(new LinearLayoutManager(mContext));

                                chooseAdapter = new CustomerChooseAdapter(R.layout.item_popup_menu, mChooseList2);
                                rvContent.setAdapter(chooseAdapter);

                                // Switching groups only changes which children are shown. The
                                // checked flags live on the child objects, so each group keeps its
                                // selection.
                                mChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                        mChooseList2.clear();
                                        mChooseList2.addAll(mChooseList.get(position).getChild());
                                        chooseAdapter.notifyDataSetChanged();

                                        for (int i = 0; i < mChooseList.size(); i++) {
                                            if (i == position) {
                                                mChooseList.get(i).setChecked(true);
                                            } else {
                                                mChooseList.get(i).setChecked(false);
                                            }
                                        }
                                        mChooseAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Single selection within the group that is currently shown.
                                chooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        for (int i = 0; i < mChooseList2.size(); i++) {
                                            if (i == position) {
                                                mChooseList2.get(i).setChecked(true);
                                            } else {
                                                mChooseList2.get(i).setChecked(false);
                                            }
                                        }
                                        chooseAdapter.notifyDataSetChanged();
                                    }
                                });
                                btnSet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (popChoose != null) {
                                            popChoose.dismiss();
                                        }
                                    }
                                });
                                // For each group, the code of its checked child goes to the field
                                // matching the group's name. Groups with other names are ignored,
                                // and a group with no checked child leaves its field unchanged.
                                view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 应用选中的筛选条件
                                        for (int i = 0; i < mChooseList.size(); i++) {
                                            for (int j = 0; j < mChooseList.get(i).getChild().size(); j++) {
                                                if (mChooseList.get(i).getChild().get(j).isChecked()) {
                                                    switch (mChooseList.get(i).getName()) {
                                                        case "所属行业":
                                                            industry = mChooseList.get(i).getChild().get(j).getCode();
                                                            break;
                                                        case "区域":
                                                            area = mChooseList.get(i).getChild().get(j).getCode();
                                                            break;
                                                        case "客户来源":
                                                            source = mChooseList.get(i).getChild().get(j).getCode();
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                        // Resets paging and reloads the list with the new filter
                                        // codes.
                                        pageNum = 1;
                                        refresh.autoRefresh();

                                        if (popChoose != null) {
                                            popChoose.dismiss();
                                        }
                                    }
                                });
                            }
                        })
                        .setOutsideTouchable(true)
                        .create();
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            popChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            // The panel opens against the right edge of the root layout.
            popChoose.showAtLocation((View) findViewById(R.id.ll_root), Gravity.RIGHT, 0, 0);
        }
    }
}
