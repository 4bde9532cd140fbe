/*
 * Shows a paged customer list and lets the user narrow it with three header controls: an owner
 * drop-down, a sort drop-down and a side panel of filter categories. Every list request goes
 * through the presenter's refresh call with the shared filter beans, the owner type, the sort
 * string and the page fields; the presenter answers through refreshData or onError. A
 * pull-to-refresh, or any autoRefresh call, reaches loadData and restarts at page 1, while the
 * adapter's load-more requests the next page. The filter panel's categories are fetched lazily on
 * the first tap, and again after an event marks them stale, then arrive through setChooseData.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.customer.PopMenuItem;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.presenter.customer.CustomerContract;
import com.example.boleme.presenter.customer.CustomerPresenterImpl;
import com.example.boleme.ui.adapter.customer.CustomerAdapter;
import com.example.boleme.ui.adapter.customer.CustomerChooseAdapter;
import com.example.boleme.ui.adapter.customer.PopupDownAdapter;
import com.example.boleme.ui.adapter.customer.PopupDownTitleAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.ui.widget.SimpleItemDecoration;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * des:客户
 */
public class CustomerActivity extends BaseActivity<CustomerPresenterImpl> implements CustomerContract.CustomerView {

    /**
     * Injected by the view binder from the layout returned by getLayoutId; the reload listener set
     * in init reissues the first-page request.
     */
    @BindView(R.id.ll_loading)
    LoadingLayout mLoading;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;
    @BindView(R.id.refresh)
    RefreshLayout refresh;

    /**
     * Count label in the list header, created in addHeaderView and filled on each first-page
     * result in refreshData.
     */
    private TextView tvListCount;

    /**
     * Each popup is built lazily on its first show and then reused, so its adapters and click
     * listeners are wired once.
     */
    private CustomPopupWindow mPopAll;
    private CustomPopupWindow mPopSort;
    private CustomPopupWindow mPopChoose;

    /**
     * Both adapters are assigned only inside the filter popup's view callback, so they stay null
     * until showRightPop has built that popup.
     */
    private PopupDownTitleAdapter mChooseTitleAdapter;
    private CustomerChooseAdapter mChooseContentAdapter;

    /**
     * Tracks the arrow shown on the owner and sort labels; each tap flips it, and each popup's
     * dismiss listener resets it to true with a down arrow.
     */
    private boolean isAllUp = true;
    private boolean isSortUp = true;

    /**
     * The title list holds every filter category with its children; the content list is whatever
     * the right-hand pane shows for the selected title, either all of its children or a
     * keyword-filtered subset.
     */
    private List<CustomerChoose.ListBean> mChooseTitleList = new ArrayList<>();
    private List<CustomerChoose.ListBean.ChildBean> mChooseContentList = new ArrayList<>();

    /**
     * Holds the loaded pages; a first-page result replaces its data and a later page is appended.
     */
    private CustomerAdapter mAdapter;
    private List<PopMenuItem> mPopData;
    private List<PopMenuItem> mPopAllData;
    /**
     * Page count from the last first-page result; load-more stops once pageNum reaches it.
     */
    private int totalPage = 0;
    /**
     * 1-based page index; reset to 1 on every fresh load, raised by load-more and stepped back in
     * onError when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent with each request.
     */
    private int pageSize = 10;

    /**
     * Owner filter code sent with each request; "0" matches the first owner option, which starts
     * checked.
     */
    private String type = "0";
    /**
     * Sort string sent with each request; null matches the first sort option, which carries no
     * sort value.
     */
    private String sort = null;
    /**
     * True while the filter categories must be fetched before the filter popup can open; cleared
     * in setChooseData and set again by the matching event.
     */
    private boolean isFirstIn = true;

    /**
     * Filter values picked in the side panel accumulate in these two beans and go out with every
     * later request, including load-more pages.
     */
    private CustomerListRequest.CustomerBean customerBean;
    private CustomerListRequest.ActionBean actionBean;

    /**
     * Name of the searchable filter title currently selected, or "" when the selected title has no
     * search box; static, so it is shared by all instances of this screen.
     */
    private static String currentType = "";
    /**
     * Keyword-filtered children for each of the four searchable titles, rebuilt by the search box
     * watcher and reused when the user returns to that title.
     */
    private List<CustomerChoose.ListBean.ChildBean> mChildCompanyList = new ArrayList<>();
    private List<CustomerChoose.ListBean.ChildBean> mAreaList = new ArrayList<>();
    private List<CustomerChoose.ListBean.ChildBean> mDutyPersonList = new ArrayList<>();
    private List<CustomerChoose.ListBean.ChildBean> mDepartmentList = new ArrayList<>();
    /**
     * Last keyword typed for each searchable title, restored into the search box when the title is
     * selected again.
     */
    private String searchChildCompany, searchArea, searchDutyPerson, searchDepartment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected CustomerPresenterImpl createPresenter() {
        return new CustomerPresenterImpl(this);
    }

    /**
     * Sets up the title bar, loading layout, saved login, permission-gated add button, event
     * subscription, request beans and list, then triggers the first load.
     */
    @Override
    protected void init() {
        setTitle(getString(R.string.customer), false);

        // Each reload from the loading layout reissues the first-page request.
        mLoading.setStatus(0);
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                showLoading();
                loadData();
            }
        });

        // When the application's static user data is empty, the login saved in preferences as JSON
        // is restored and its token and id copied into the shared constants; an empty saved string
        // leaves everything unset.
        if (MyApplication.userData == null) {
            String loginStr = PreferencesUtils.getString(getApplicationContext(), "login", "");
            if (!TextUtils.isEmpty(loginStr)) {
                MyApplication.userData = new Gson().fromJson(loginStr, DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }
        }

        // The add button appears only when the user's permission string contains the add path; a
        // null user or null permission hides it.
        if (MyApplication.userData != null && MyApplication.userData.getPermission() != null
                && MyApplication.userData.getPermission().contains("/customer/add")) {
            setTitleRightBtn(getString(R.string.newly_added), new View.OnClickListener() {
                @Override
                public void onClick(View view) {//友盟统计
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_xz", "客户_新增");
                    mPresenter.toAddCustomerActivity();
                }
            });
        }

        // The menu lists must exist before either drop-down popup is built, since their adapters
        // are created from them.
        initPopData();

        // Subscribes onEvent for list-refresh and filter-staleness messages.
        EventBus.getDefault().register(this);

        // The beans start empty, so the first requests carry no side-panel filter values.
        customerBean = new CustomerListRequest.CustomerBean();
        actionBean = new CustomerListRequest.ActionBean();

        // A pull gesture, or autoRefresh, lands here and restarts at page 1 through loadData.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        // Paging is left to the adapter's load-more listener, so the refresh layout only handles
        // pull-to-refresh.
        refresh.setEnableLoadmore(false);

        setAdapter();

        // The beans and adapter must be ready before this, because the refresh reaches loadData
        // and the presenter reports back into refreshData.
        refresh.autoRefresh();

    }

    /**
     * Always requests page 1 with isRefresh true, so refreshData replaces the list instead of
     * appending.
     */
    private void loadData() {
        pageNum = 1;
        mPresenter.refresh(customerBean, actionBean, type, pageSize, pageNum, sort, true);
    }

    /**
     * Builds the list with its count header, empty view and load-more, item and call-button
     * listeners.
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvCustomer.setLayoutManager(manager);

        mAdapter = new CustomerAdapter(R.layout.item_customer_list);
        rvCustomer.setAdapter(mAdapter);
        rvCustomer.addItemDecoration(new SimpleItemDecoration(this));

        addHeaderView();
        setEmptyView();
        // Keeps the empty view hidden until the first result arrives; refreshData turns it on, so
        // an empty list is not shown as empty while still loading.
        mAdapter.isUseEmpty(false);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 3, load-more requests page 2 and then page 3; the next
                // request finds pageNum equal to totalPage and ends loading.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(customerBean, actionBean, type, pageSize, pageNum, sort, false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvCustomer);

        // Opens the detail screen with the tapped row's customer id.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mPresenter.toDetailActivity(String.valueOf(mAdapter.getData().get(position).getCustomerId()));
            }
        });

        // Any child click on a row opens the call confirmation for that row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_call", "客户_打电话");
                showCallDialog(i);
            }
        });
    }

    private void setEmptyView() {
        View mView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(mView);
    }

    /**
     * Shows the row's phone number and calls it only when the user confirms; the position is read
     * again at click time from the adapter data.
     */
    private void showCallDialog(final int position) {
        new CustomDialog.Builder(this).setMessage(mAdapter.getData().get(position).getPhone())
                .setPositiveButton(getString(R.string.call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(mAdapter.getData().get(position).getPhone());
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel)).create().show();
    }

    /**
     * The header view is inflated without a parent and added to the adapter, so it scrolls with
     * the list.
     */
    private void addHeaderView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_count_header, null);
        tvListCount = (TextView) inflate.findViewById(R.id.tv_num);
        mAdapter.addHeaderView(inflate);
    }

    /**
     * The third field of each menu item is the value applied on selection: the sort items supply
     * the sort string and the owner items supply the type code.
     */
    private void initPopData() {
        mPopData = new ArrayList<>();
        mPopData.add(new PopMenuItem("不限", true, null));
        mPopData.add(new PopMenuItem("实际跟进时间倒序", false, " follow_time desc"));
        mPopData.add(new PopMenuItem("预计成交金额", false, " expect_money desc"));

        mPopAllData = new ArrayList<>();
        // The first owner item starts checked with code "0", matching the initial value of type.
        mPopAllData.add(new PopMenuItem("全部客户", true, "0"));
        mPopAllData.add(new PopMenuItem("我的客户", false, "1"));
        mPopAllData.add(new PopMenuItem("我协作的客户", false, "2"));
        mPopAllData.add(new PopMenuItem("超过七天没跟进的客户", false, "3"));
    }

    @OnClick(R.id.iv_back)
    public void back() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_return", "客户_返回");
        finish();
    }

    /**
     * The owner and sort controls highlight their own label, flip the arrow and open a drop-down;
     * the filter control either fetches categories first or opens the panel directly.
     */
    @OnClick({R.id.ll_all, R.id.ll_choose, R.id.ll_sort, R.id.fl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_search:
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_search", "客户_搜索");
                mPresenter.toSearchActivity();
                break;
            case R.id.ll_all://全部客户
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_qbkh", "客户_全部客户");

                tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
                tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));

                // The flag flips on every tap; the popup's dismiss listener resets it, so after a
                // close the next tap shows an up arrow again.
                if (isAllUp) {
                    isAllUp = false;
                    setRightImg(tvAll, R.mipmap.ic_up_arrow);
                } else {
                    isAllUp = true;
                    setRightImg(tvAll, R.mipmap.ic_down_arrow);
                }
                showAllDownPop(tvAll);
                break;
            case R.id.ll_choose://筛选
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_sx", "客户_筛选");

                tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
                tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));

                // On the first tap the panel is opened later by setChooseData, once the categories
                // arrive from the presenter.
                if (isFirstIn) {
                    mPresenter.getChooseData();
                } else {
                    showRightPop();
                }
                break;
            case R.id.ll_sort://排序

                MobclickAgent.onEvent(MyApplication.AppContext, "customer_sort", "客户_排序");

                tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvAll.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
                tvChoose.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));

                if (isSortUp) {
                    isSortUp = false;
                    setRightImg(tvSort, R.mipmap.ic_up_arrow);
                } else {
                    isSortUp = true;
                    setRightImg(tvSort, R.mipmap.ic_down_arrow);
                }

                showSortDownPop(tvSort);
                break;
            default:
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
     * first; a drawable left without bounds would not be drawn.
     */
    private void setRightImg(TextView rb, @DrawableRes int id) {
        Drawable rightDrawable = ContextCompat.getDrawable(this, id);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        rb.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Presenter callback for both request kinds; isRefresh tells a first-page result from an
     * appended page.
     */
    @Override
    public void refreshData(CustomerList bean, boolean isRefresh) {
        // A first-page result ends the refresh animation, replaces the rows, updates the header
        // count and stores totalPage for load-more.
        if (isRefresh) {
            dismissLoading();
            mLoading.setStatus(0);
            if (refresh.isRefreshing()) {
                refresh.finishRefresh();
            }
            // Enabled only now, so a first page with no rows shows the empty view.
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(bean.getList());
            // The count shown is the server's total customer count, not the number of rows loaded
            // so far.
            tvListCount.setText(Html.fromHtml("共<font color='#fb4a46'>" + bean.getTotalCustomer() + "</font>条客户数据"));
            totalPage = bean.getTotalPage();
            // Stops load-more from firing when the first page does not fill the screen.
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            // A later page ends the load-more state before its rows are appended after the
            // existing ones.
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(bean.getList());
        }
    }

    /**
     * Presenter callback for a failed request; it ends any refresh or load-more in progress and
     * reports the message.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        // This marks the pending page as failed. The adapter can then offer load-more again, and
        // pageNum steps back so the retry requests the page that failed.
        if (mAdapter.isLoading()) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        dismissLoading();
        // The loading layout's error state is applied only when nothing is loaded, so a failure
        // with rows on screen leaves them visible.
        if (mAdapter.getData().size() == 0) {
            // The default label sits in the first group, so "noNetwork" selects status 3 and every
            // other code, known or not, selects status 2.
            switch (errorCode) {
                case "timeOut":
                case "syntaxError":
                case "error":
                default:
                    mLoading.setStatus(2);
                    break;
                case "noNetwork":
                    mLoading.setStatus(3);
                    break;
            }
        }
    }

    /**
     * Receives the filter categories, opens the panel and fills its two lists; it assumes at least
     * one title and at least one child in each title.
     */
    @Override
    public void setChooseData(CustomerChoose bean) {
        // Cleared first, so later filter taps open the panel without another fetch.
        isFirstIn = false;
        // Runs before the notify calls below because the two chooser adapters are only assigned
        // inside the popup's view callback.
        showRightPop();

        mChooseTitleList.clear();
        mChooseTitleList.addAll(bean.getList());

        // The first child of each title is marked checked as its default choice, and the first
        // title is selected, so the content pane opens on that title's children.
        for (int i = 0; i < mChooseTitleList.size(); i++) {
            mChooseTitleList.get(i).getChild().get(0).setChecked(true);
        }
        mChooseTitleList.get(0).setChecked(true);

        mChooseContentList.clear();
        mChooseContentList.addAll(mChooseTitleList.get(0).getChild());

        mChooseTitleAdapter.notifyDataSetChanged();
        mChooseContentAdapter.notifyDataSetChanged();
    }

    /**
     * Event subscriber; both messages use request 1 and are told apart by their type.
     */
    @Subscribe
    public void onEvent(MsgEvent event) {
        int whatMsg = event.getRequest();
        int telWhatMsg = event.getType();
        // Type 4 reloads the list from page 1.
        if (whatMsg == 1 && telWhatMsg == 4) {//客户列表刷新
            refresh.autoRefresh();
        }
        // Type 8 marks the filter categories stale, so the next filter tap fetches them again.
        if (whatMsg == 1 && telWhatMsg == 8) {//客户筛选条件设置页面返回刷新
            isFirstIn = true;
        }
    }

    /**
     * Shows the owner drop-down below the owner label; a tap while it is already showing is
     * ignored.
     */
    public void showAllDownPop(View view) {
        if (mPopAll != null && mPopAll.isShowing()) {
            return;
        }

        // The popup and its adapter are built once; the adapter works on mPopAllData directly, so
        // the checked item persists between openings.
        if (mPopAll == null) {
            mPopAll = new CustomPopupWindow.Builder(this)
                    .setView(R.layout.pop_sort_customer)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            RecyclerView rvPop = (RecyclerView) view.findViewById(R.id.rv_pop);
                            rvPop.setLayoutManager(new LinearLayoutManager(CustomerActivity.this));
                            final PopupDownAdapter popAdapter = new PopupDownAdapter(R.layout.item_popup_menu, mPopAllData);
                            rvPop.setAdapter(popAdapter);
                            popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The presenter receives the tapped item's name before the
                                    // checked flags change.
                                    String oldName = mPopAllData.get(position).getName();
                                    mPresenter.popAllEventClick(oldName);
                                    // Single choice: only the tapped item stays checked.
                                    for (int i = 0; i < mPopAllData.size(); i++) {
                                        if (i == position) {
                                            mPopAllData.get(i).setChecked(true);
                                        } else {
                                            mPopAllData.get(i).setChecked(false);
                                        }
                                    }
                                    popAdapter.notifyDataSetChanged();
                                    // The two longest option names get shorter labels; other names
                                    // are shown as they are.
                                    if (mPopAllData.get(position).getName().equals("我协作的客户")) {
                                        tvAll.setText("我协作的");
                                    } else if (mPopAllData.get(position).getName().equals("超过七天没跟进的客户")) {
                                        tvAll.setText("超过七天");
                                    } else {
                                        tvAll.setText(mPopAllData.get(position).getName());
                                    }
                                    if (null != mPopAll) {
                                        mPopAll.dismiss();
                                    }

                                    // The new owner code is stored before autoRefresh, so the
                                    // reload sends it.
                                    type = mPopAllData.get(position).getType();
                                    pageNum = 1;
                                    refresh.autoRefresh();
                                }
                            });
                            // The popup layout includes a background view; tapping it closes the
                            // popup like a tap outside.
                            view.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != mPopAll) {
                                        mPopAll.dismiss();
                                    }
                                }
                            });
                        }
                    }).setOutsideTouchable(true).create();
        }

        // Set on every show; closing the popup by any route resets the arrow flag and icon.
        mPopAll.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAllUp = true;
                setRightImg(tvAll, R.mipmap.ic_down_arrow);
            }
        });

        // On API level 24 the popup is placed at screen coordinates directly below the label
        // instead of using showAsDropDown.
        if (Build.VERSION.SDK_INT != 24) {
            mPopAll.showAsDropDown(tvAll);
        } else {
            int[] location = new int[2];
            tvAll.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPopAll.showAtLocation(tvAll, Gravity.NO_GRAVITY, x, y + tvAll.getHeight());
        }
    }

    /**
     * Same structure as the owner drop-down, but driven by mPopData and storing the chosen item's
     * sort string.
     */
    public void showSortDownPop(View view) {
        if (mPopSort != null && mPopSort.isShowing()) {
            return;
        }

        if (mPopSort == null) {
            mPopSort = new CustomPopupWindow.Builder(this)
                    .setView(R.layout.pop_sort_customer)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            RecyclerView rvPop = (RecyclerView) view.findViewById(R.id.rv_pop);
                            rvPop.setLayoutManager(new LinearLayoutManager(CustomerActivity.this));
                            final PopupDownAdapter popAdapter = new PopupDownAdapter(R.layout.item_popup_menu, mPopData);
                            rvPop.setAdapter(popAdapter);
                            popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    String oldName = mPopData.get(position).getName();
                                    mPresenter.popSortEventClick(oldName);
                                    for (int i = 0; i < mPopData.size(); i++) {
                                        if (i == position) {
                                            mPopData.get(i).setChecked(true);
                                        } else {
                                            mPopData.get(i).setChecked(false);
                                        }
                                    }
                                    popAdapter.notifyDataSetChanged();
                                    // Labels are shortened per item; the "no limit" choice, or any
                                    // other name, restores the default label.
                                    if (mPopData.get(position).getName().equals("实际跟进时间倒序")) {
                                        tvSort.setText("跟进时间");
                                    } else if (mPopData.get(position).getName().equals("预计成交金额")) {
                                        tvSort.setText("预计成交");
                                    } else {
                                        tvSort.setText("排序");
                                    }
                                    if (null != mPopSort) {
                                        mPopSort.dismiss();
                                    }

                                    // The first item's value is null, so picking it sends no sort
                                    // string again.
                                    sort = mPopData.get(position).getType();
                                    pageNum = 1;
                                    refresh.autoRefresh();
                                }
                            });
                            View bgView = view.findViewById(R.id.bg_view);
                            bgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != mPopSort) {
                                        mPopSort.dismiss();
                                    }
                                }
                            });
                        }
                    }).setOutsideTouchable(true).create();
        }

        // Resets the sort arrow whichever way the popup closes.
        mPopSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isSortUp = true;
                setRightImg(tvSort, R.mipmap.ic_down_arrow);
            }
        });

        if (Build.VERSION.SDK_INT != 24) {
            mPopSort.showAsDropDown(tvSort);
        } else {
            int[] location = new int[2];
            tvSort.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPopSort.showAtLocation(tvSort, Gravity.NO_GRAVITY, x, y + tvSort.getHeight());
        }

    }

    /**
     * Opens the side filter panel from the right and dims the window; a tap while it is showing is
     * ignored.
     */
    public void showRightPop() {
        if (mPopChoose != null && mPopChoose.isShowing()) {
            return;
        }

        // Built once; its adapters are bound to mChooseTitleList and mChooseContentList, so later
        // changes to those lists only need notify calls.
        if (mPopChoose == null) {
            mPopChoose = new CustomPopupWindow.Builder(this)
                    .setView(R.layout.pop_choose_customer)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setAnimationStyle(R.style.AnimToLeft)
                    .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            RecyclerView rvTitle = (RecyclerView) view.findViewById(R.id.rv_title);
                            rvTitle.setLayoutManager(new LinearLayoutManager(CustomerActivity.this));
                            mChooseTitleAdapter = new PopupDownTitleAdapter(R.layout.item_customer_all_choose_title, mChooseTitleList);
                            rvTitle.setAdapter(mChooseTitleAdapter);

                            // The search box stays hidden until one of the four searchable titles
                            // is selected.
                            final LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
                            llSearch.setVisibility(View.GONE);
                            final ClearEditText etSearch = (ClearEditText) view.findViewById(R.id.et_search);

                            RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
                            rvContent.setLayoutManager(new LinearLayoutManager(mContext));
                            mChooseContentAdapter = new CustomerChooseAdapter(R.layout.item_popup_menu, mChooseContentList);
                            rvContent.setAdapter(mChooseContentAdapter);

                            // Title tap: the content pane is reset to the tapped title's children,
                            // the title is marked selected and, for a searchable title, the search
                            // state is restored.
                            mChooseTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Replaced before the loop, so a non-searchable title, or a
                                    // searchable one with no saved keyword, shows its full
                                    // children list.
                                    mChooseContentList.clear();
                                    mChooseContentList.addAll(mChooseTitleList.get(position).getChild());

                                    String oldName = mChooseTitleList.get(position).getName();
                                    mPresenter.popChooseEventClick(oldName);

                                    // Single choice among titles; only the tapped one gets the
                                    // search handling below.
                                    for (int i = 0; i < mChooseTitleList.size(); i++) {
                                        if (i == position) {
                                            mChooseTitleList.get(i).setChecked(true);

                                            // currentType is assigned before setText because
                                            // setText fires the text watcher, which reads
                                            // currentType and rebuilds the filtered list for it.
                                            if ("所属部门".equals(mChooseTitleList.get(i).getName())) {
                                                currentType = mChooseTitleList.get(i).getName();
                                                llSearch.setVisibility(View.VISIBLE);
                                                etSearch.setText(searchDepartment);
                                                // With a saved keyword, the pane shows the filtered
                                                // subset the watcher just rebuilt, instead of all
                                                // children.
                                                if (!TextUtils.isEmpty(searchDepartment)) {
                                                    mChooseContentList.clear();
                                                    mChooseContentList.addAll(mDepartmentList);
                                                }
                                            } else if ("负责人".equals(mChooseTitleList.get(i).getName())) {
                                                currentType = mChooseTitleList.get(i).getName();
                                                llSearch.setVisibility(View.VISIBLE);
                                                etSearch.setText(searchDutyPerson);
                                                if (!TextUtils.isEmpty(searchDutyPerson)) {
                                                    mChooseContentList.clear();
                                                    mChooseContentList.addAll(mDutyPersonList);
                                                }
                                            } else if ("新潮子公司".equals(mChooseTitleList.get(i).getName())) {
                                                currentType = mChooseTitleList.get(i).getName();
                                                llSearch.setVisibility(View.VISIBLE);
                                                etSearch.setText(searchChildCompany);
                                                if (!TextUtils.isEmpty(searchChildCompany)) {
                                                    mChooseContentList.clear();
                                                    mChooseContentList.addAll(mChildCompanyList);
                                                }
                                            } else if ("区域".equals(mChooseTitleList.get(i).getName())) {
                                                currentType = mChooseTitleList.get(i).getName();
                                                llSearch.setVisibility(View.VISIBLE);
                                                etSearch.setText(searchArea);
                                                if (!TextUtils.isEmpty(searchArea)) {
                                                    mChooseContentList.clear();
                                                    mChooseContentList.addAll(mAreaList);
                                                }
                                            } else {
                                                currentType = "";
                                                llSearch.setVisibility(View.GONE);
                                            }


                                        } else {
                                            mChooseTitleList.get(i).setChecked(false);
                                        }
                                    }

                                    mChooseContentAdapter.notifyDataSetChanged();
                                    mChooseTitleAdapter.notifyDataSetChanged();
                                }
                            });
                            // Content tap: single choice within the shown list, then the choice is
                            // mirrored onto the full children of the searchable title.
                            mChooseContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The shown list can be a filtered subset, so the chosen name
                                    // is kept for the second pass.
                                    String checkContentName = "";
                                    for (int i = 0; i < mChooseContentList.size(); i++) {
                                        if (i == position) {
                                            mChooseContentList.get(i).setChecked(true);
                                            checkContentName = mChooseContentList.get(i).getName();
                                        } else {
                                            mChooseContentList.get(i).setChecked(false);
                                        }
                                    }
                                    // Matches by name across all children of currentType, which
                                    // clears a check left on a child hidden by the current filter;
                                    // with currentType "" nothing matches and only the shown list
                                    // changes.
                                    for (int i = 0; i < mChooseTitleList.size(); i++) {
                                        if (mChooseTitleList.get(i).getName().equals(currentType)) {
                                            for (int j = 0; j < mChooseTitleList.get(i).getChild().size(); j++) {
                                                if (mChooseTitleList.get(i).getChild().get(j).getName().equals(checkContentName)) {
                                                    mChooseTitleList.get(i).getChild().get(j).setChecked(true);
                                                } else {
                                                    mChooseTitleList.get(i).getChild().get(j).setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                    mChooseContentAdapter.notifyDataSetChanged();
                                }
                            });

                            // Closes the panel and opens the filter setup screen; a type 8 event
                            // then marks the categories stale.
                            view.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_setup", "客户_筛选_设置");
                                    if (null != mPopChoose) {
                                        mPopChoose.dismiss();
                                    }
                                    AppManager.jump(DefineActivity.class, "type", "0");
                                }
                            });

                            // Only afterTextChanged does any work; it also runs when a title tap
                            // calls setText.
                            etSearch.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                // Saves the keyword for the current title, then rebuilds the shown
                                // list and that title's filtered subset from the title's full
                                // children.
                                @Override
                                public void afterTextChanged(Editable editable) {
                                    String keyword = editable.toString().trim();

                                    if (currentType.equals("新潮子公司")) {
                                        searchChildCompany = keyword;
                                    } else if (currentType.equals("区域")) {
                                        searchArea = keyword;
                                    } else if (currentType.equals("所属部门")) {
                                        searchDepartment = keyword;
                                    } else if (currentType.equals("负责人")) {
                                        searchDutyPerson = keyword;
                                    }

                                    // All four filtered lists are cleared but only the current
                                    // title's is refilled, so switching titles keeps only the
                                    // saved keyword, and the title tap's setText rebuilds its
                                    // subset.
                                    mChooseContentList.clear();
                                    mChildCompanyList.clear();
                                    mAreaList.clear();
                                    mDepartmentList.clear();
                                    mDutyPersonList.clear();

                                    // An empty keyword shows all children of the current title;
                                    // otherwise, for example with the keyword "an", only children
                                    // whose names contain "an" are shown.
                                    if (TextUtils.isEmpty(keyword)) {
                                        for (int i = 0; i < mChooseTitleList.size(); i++) {
                                            if (mChooseTitleList.get(i).getName().equals(currentType)) {
                                                mChooseContentList.addAll(mChooseTitleList.get(i).getChild());
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < mChooseTitleList.size(); i++) {
                                            if (mChooseTitleList.get(i).getName().equals(currentType)) {
                                                for (int j = 0; j < mChooseTitleList.get(i).getChild().size(); j++) {
                                                    if (mChooseTitleList.get(i).getChild().get(j).getName().contains(keyword)) {
                                                        mChooseContentList.add(mChooseTitleList.get(i).getChild().get(j));

                                                        if (currentType.equals("新潮子公司")) {
                                                            mChildCompanyList.add(mChooseTitleList.get(i).getChild().get(j));
                                                        } else if (currentType.equals("区域")) {
                                                            mAreaList.add(mChooseTitleList.get(i).getChild().get(j));
                                                        } else if (currentType.equals("所属部门")) {
                                                            mDepartmentList.add(mChooseTitleList.get(i).getChild().get(j));
                                                        } else if (currentType.equals("负责人")) {
                                                            mDutyPersonList.add(mChooseTitleList.get(i).getChild().get(j));
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                    mChooseContentAdapter.notifyDataSetChanged();
                                }
                            });

                            // Confirm: copies the code of each checked child into the field that
                            // matches its title name, then reloads from page 1 and closes the
                            // panel.
                            view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_done", "客户_筛选_确定");
                                    // Titles whose names match no case are skipped; if several
                                    // children in one title are checked, the last one wins.
                                    for (int i = 0; i < mChooseTitleList.size(); i++) {
                                        for (int j = 0; j < mChooseTitleList.get(i).getChild().size(); j++) {
                                            if (mChooseTitleList.get(i).getChild().get(j).isChecked()) {
                                                // Most titles set a field on customerBean; the
                                                // action titles after "附件" set a field on
                                                // actionBean.
                                                switch (mChooseTitleList.get(i).getName()) {
                                                    case "所属行业":
                                                        customerBean.setIndustry(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "客户属性":
                                                        customerBean.setAttribute(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "客户来源":
                                                        customerBean.setSource(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "客户级别":
                                                        customerBean.setLevel(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "跟进状态":
                                                        customerBean.setFollowStatus(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "新潮子公司":
                                                        customerBean.setOrganizationId(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "区域":
                                                        customerBean.setArea(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "负责人":
                                                        customerBean.setChargeId(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "所属部门":
                                                        customerBean.setDepartmentId(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "所属公海":
                                                        customerBean.setBelong(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "对我媒体态度":
                                                        customerBean.setAttitude(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "实际跟进时间":
                                                        customerBean.setDateType(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "附件":
                                                        customerBean.setIsAttachment(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;

                                                    case "见面":
                                                        actionBean.setMeet(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "加微信":
                                                        actionBean.setWechat(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "吃饭":
                                                        actionBean.setDinner(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "送花":
                                                        actionBean.setGifts(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "办公室安屏":
                                                        actionBean.setOffice(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "家安屏":
                                                        actionBean.setHome(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "提交方案":
                                                        actionBean.setSubmitPlan(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "成交":
                                                        actionBean.setDeal(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "转介绍":
                                                        actionBean.setIntroduce(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                    case "送广告":
                                                        actionBean.setAdvertisement(mChooseTitleList.get(i).getChild().get(j).getCode());
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // pageNum is also reset by loadData; the beans keep these
                                    // values for every later request until the next confirm
                                    // overwrites them.
                                    pageNum = 1;
                                    refresh.autoRefresh();

                                    if (null != mPopChoose) {
                                        mPopChoose.dismiss();
                                    }
                                }
                            });

                        }
                    })
                    .setOutsideTouchable(true).create();
        }

        //设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed on every show, and the dismiss listener below restores full opacity
        // whichever way the panel closes.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Anchored to the root layout on the right edge, with the size set at build time:
        // wrap-content wide and full height.
        mPopChoose.showAtLocation(llRoot, Gravity.RIGHT, 0, 0);

    }
}
