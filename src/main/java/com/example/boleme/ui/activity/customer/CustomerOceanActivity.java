/*
 * Shows the customer pool as a paged, pull-to-refresh list where the user can claim a customer,
 * sort by update time, and filter through a side popup. `init` builds the list adapter and then
 * starts a refresh. The refresh listener calls `loadData`, which asks the presenter for page 1,
 * and the presenter's results come back through `refreshData`, `onError` and `robCustomerResult`.
 * The filter popup is built once and shares its title and content lists with their adapters. The
 * confirm button copies each checked option's code into `customerBean` and `actionBean`, which
 * every later page request reuses. EventBus messages can force a reload of the list or of the
 * filter options.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerOcean;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.presenter.customer.CustomerOceanContract;
import com.example.boleme.presenter.customer.CustomerOceanPresenterImpl;
import com.example.boleme.ui.adapter.customer.CustomerChooseAdapter;
import com.example.boleme.ui.adapter.customer.CustomerOceanAdapter;
import com.example.boleme.ui.adapter.customer.PopupDownTitleAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.ui.widget.SimpleItemDecoration;
import com.example.boleme.utils.AppManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view half of the customer-pool contract. `mPresenter` comes from `createPresenter`,
 * and the layout from `getLayoutId`.
 */
public class CustomerOceanActivity extends BaseActivity<CustomerOceanPresenterImpl> implements CustomerOceanContract.CustomerOceanView {

    /**
     * The list of customer records; its adapter also holds a count header and an empty view.
     */
    @BindView(R.id.rv_customer_ocean)
    RecyclerView rvCustomerOcean;
    /**
     * The filter tab. Tapping it opens the filter popup, and checking it resets the sort arrow
     * through `tabListener`.
     */
    @BindView(R.id.rb_choose)
    RadioButton rbChoose;
    /**
     * The update-time sort tab. Each tap flips `isUp` and reloads with the matching sort order.
     */
    @BindView(R.id.rb_create)
    RadioButton rbCreate;
    @BindView(R.id.rg_condition)
    RadioGroup rgCondition;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_loading)
    LoadingLayout mLoading;

    /**
     * Action-type filter values. The confirm button fills them and every presenter request sends
     * them.
     */
    private CustomerListRequest.ActionBean actionBean;
    /**
     * Customer-attribute filter values. Like `actionBean`, the filter confirm button fills them
     * and every `refresh` call passes them along.
     */
    private CustomerListRequest.CustomerBean customerBean;
    /**
     * Text view inside the list header that shows the total customer count after each full
     * refresh.
     */
    private TextView tvListCount;
    private CustomerOceanAdapter mAdapter;
    /**
     * Top-level filter titles; each holds its own child options. The same list instance is handed
     * to `PopupDownTitleAdapter`, so clearing and refilling it and then notifying updates the
     * popup.
     */
    private List<CustomerChoose.ListBean> mChooseTitleList = new ArrayList<>();
    /**
     * Options shown on the right side of the popup. It holds the same child objects as the
     * selected title, so toggling `checked` here also changes that title's children. The same list
     * instance is handed to `CustomerChooseAdapter`.
     */
    private List<CustomerChoose.ListBean.ChildBean> mChooseContentList = new ArrayList<>();
    /**
     * Created lazily on the first `showRightPop` and reused afterwards, so the popup keeps its
     * checked state between openings.
     */
    private CustomPopupWindow popChoose;
    private PopupDownTitleAdapter mChooseTitleAdapter;
    private CustomerChooseAdapter mChooseContentAdapter;
    //上拉下拉按钮标识
    private boolean isUp = true;
    //总页数
    private int totalPage = 0;
    /**
     * The page last requested. It is reset to 1 on refresh, raised by load-more, and lowered again
     * in `onError` when load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * ORDER BY text passed to the presenter. It stays null, meaning no explicit order, until the
     * sort tab is first tapped.
     */
    private String sort = null;
    //是否第一次进入筛选
    private boolean isFirstIn = true;
    //筛选中属性（左边标题文字）
    private static String currentType = "";
    //按搜索词过滤后的筛选项
    private List<CustomerChoose.ListBean.ChildBean> mChildCompanyList = new ArrayList<>();
    /**
     * Options from the searchable titles that match their saved search word. When the user returns
     * to that title with a non-empty word, these are shown instead of the full child list.
     */
    private List<CustomerChoose.ListBean.ChildBean> mAreaList = new ArrayList<>();
    private List<CustomerChoose.ListBean.ChildBean> mDutyPersonList = new ArrayList<>();
    private List<CustomerChoose.ListBean.ChildBean> mBelongOceanList = new ArrayList<>();
    /**
     * Last search word typed for each searchable title. A title click puts it back into the search
     * box, and `afterTextChanged` records it.
     */
    private String searchChildCompany;
    private String searchArea;
    private String searchDutyPerson;
    private String searchBelongOcean;
    /**
     * Kept as a field so `refreshData` can jump the list back to the top after a full refresh.
     */
    LinearLayoutManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No extra work here; setup happens in `init`.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_ocean;
    }

    @Override
    protected CustomerOceanPresenterImpl createPresenter() {
        return new CustomerOceanPresenterImpl(this);
    }

    @Override
    protected void init() {
        // The screen can be opened with this extra; when it is present, the presenter's `clear` is
        // called with its value before anything loads.
        String messageId = getIntent().getStringExtra("messagId");
        if (!TextUtils.isEmpty(messageId)) {
            mPresenter.clear(messageId);
        }
        setTitle("客户公海", false);
        // Registration lets `onEvent` receive `MsgEvent` posts that trigger a reload or a refetch
        // of the filter options.
        EventBus.getDefault().register(this);

        // Status 0 is the same value `refreshData` sets after a successful load. The other values
        // are set only by `onError`.
        mLoading.setStatus(0);
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                showLoading();
                // The reload button re-runs the page-1 request, and its result or failure goes
                // through `refreshData` or `onError` as usual.
                loadData();
            }
        });

        // Both filter beans start empty, so the first load is unfiltered until the filter confirm
        // button fills them.
        customerBean = new CustomerListRequest.CustomerBean();
        actionBean = new CustomerListRequest.ActionBean();

        rgCondition.setOnCheckedChangeListener(tabListener);

        // Each pull-down, and each `autoRefresh` call elsewhere, funnels into `loadData`, so every
        // full reload starts from page 1 with the current filters and sort.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // Paging is driven by the adapter's load-more listener instead, so the refresh layout only
        // handles pull-down.
        refresh.setEnableLoadmore(false);

        // The adapter, layout manager and header must exist before `autoRefresh`, because
        // `refreshData` uses all three.
        setAdapter();

        refresh.autoRefresh();
    }

    /**
     * Always restarts at page 1. The `true` flag tells the presenter, and then `refreshData`, to
     * replace the list rather than append to it.
     */
    private void loadData() {
        pageNum = 1;
        mPresenter.refresh(customerBean, actionBean, pageSize, pageNum, sort, true);
    }

    /**
     * Wires the list: layout manager, adapter, divider, count header, empty view, load-more
     * paging, the claim button and item taps.
     */
    private void setAdapter() {
        manager = new LinearLayoutManager(this);
        rvCustomerOcean.setLayoutManager(manager);
        mAdapter = new CustomerOceanAdapter(R.layout.item_customer_ocean_list);
        rvCustomerOcean.setAdapter(mAdapter);
        rvCustomerOcean.addItemDecoration(new SimpleItemDecoration(this));
        addHeaderView();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // Keeps the empty view hidden while the first request is in flight. `refreshData` turns it
        // on once real data has arrived.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page only while pages remain. For example, with `totalPage` 3,
                // successive calls request pages 2 and 3, and the third call ends load-more. The
                // `false` flag makes `refreshData` append.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(customerBean, actionBean, pageSize, pageNum, sort, false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvCustomerOcean);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child view inside a row opens the claim confirmation. The Umeng event
                // records the tap first.
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_qiang", "公海_抢");
                showRobDialog(position);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen, passing the row's customer id as a string extra.
                AppManager.jump(OceanDetailActivity.class, "customerId", mAdapter.getData().get(position).getCustomerId() + "");
            }
        });
    }

    /**
     * Asks for confirmation before claiming. On confirm, the presenter's `robCustomer` runs with
     * the id of the row at `position`, and the reply arrives in `robCustomerResult`.
     */
    private void showRobDialog(int position) {
        new CustomDialog.Builder(this).setTitle("提示").setMessage("确定要抢该客户？").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is looked up when the button is pressed, using the position
                        // captured when the dialog opened.
                        mPresenter.robCustomer(mAdapter.getData().get(position).getCustomerId() + "");
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消").create().show();
    }

    /**
     * Inflates the count header once and keeps its text view, so `refreshData` can update the
     * count without rebuilding the header.
     */
    private void addHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_count_header, null);
        tvListCount = (TextView) view.findViewById(R.id.tv_num);
        mAdapter.addHeaderView(view);
    }

    @OnClick({R.id.iv_back})
    public void back() {
        MobclickAgent.onEvent(MyApplication.AppContext, "opensea_return", "公海_返回");
        finish();
    }

    /**
     * Handles three taps: search opens the search screen with tag 2, filter opens the popup, and
     * the update-time tab toggles the sort direction.
     */
    @OnClick({R.id.fl_search, R.id.rb_choose, R.id.rb_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_search:
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_search", "公海_搜索");
                AppManager.jump(CustomerSearchActivity.class, "tag", 2);
                break;
            case R.id.rb_choose://筛选
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sx", "公海_筛选");
                // The options are fetched only until `setChooseData` has run once, or again after
                // an event sets `isFirstIn` back to true. Otherwise the cached popup is reopened.
                if (isFirstIn) {
                    mPresenter.getChoose();
                } else {
                    showRightPop();
                }
                break;
            case R.id.rb_create:
                // `isUp` starts true, so the first tap makes it false and sorts newest first
                // ("desc") with a down arrow. A second tap switches to "asc" with an up arrow.
                // `autoRefresh` then reloads page 1 with the new order.
                isUp = !isUp;
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_gxsj", "公海_更新时间");
                if (!isUp) {
                    setRightImg(rbCreate, R.mipmap.ic_down_triangle_select);
                    sort = "t.update_time desc";
                } else {
                    setRightImg(rbCreate, R.mipmap.ic_up_triangle_select);
                    sort = "t.update_time asc";
                }
                refresh.autoRefresh();
                break;

        }
    }

    /**
     * When the filter tab becomes checked, the sort tab's arrow goes grey and `isUp` returns to
     * true, so the next sort tap starts again with descending order. `sort` itself keeps its last
     * value.
     */
    private RadioGroup.OnCheckedChangeListener tabListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_choose:
                    isUp = true;
                    setRightImg(rbCreate, R.mipmap.ic_triangle_unselect);
                    break;
            }
        }
    };

    /**
     * 设置按钮右侧图片
     */
    private void setRightImg(RadioButton rb, @DrawableRes int id) {
        // `setCompoundDrawables` draws using the drawable's own bounds, so the bounds are set to
        // its intrinsic minimum size first, or the icon would have zero size.
        Drawable drawable1 = ContextCompat.getDrawable(mContext, id);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        rb.setCompoundDrawables(null, null, drawable1, null);
    }


    /**
     * Receives a page from the presenter. A refresh replaces the list, and a load-more appends to
     * it.
     */
    @Override
    public void refreshData(CustomerOcean customerOcean, boolean isRefresh) {
        if (isRefresh) {
            dismissLoading();
            mLoading.setStatus(0);
            if (refresh.isRefreshing()) {
                refresh.finishRefresh();
            }
            // Returns to the top so a replaced list, for example after a new sort or filter, is
            // viewed from its first row.
            manager.scrollToPositionWithOffset(0, 0);
            // From now on an empty result shows the empty view instead of a blank list.
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(customerOcean.getList());
            // Shows the total in red through HTML font markup. For example, a total of 42 renders
            // "共42条客户数据" with 42 in `#fb4a46`.
            tvListCount.setText(Html.fromHtml("共<font color='#fb4a46'>" + customerOcean.getTotalCustomer() + "</font>条客户数据"));
            totalPage = customerOcean.getTotalPage();
            // If the first page does not fill the screen, load-more is switched off, so
            // `onLoadMoreRequested` is not triggered for a list that cannot scroll.
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            // Clears the adapter's loading footer before adding rows, so the next scroll to the
            // bottom can request another page.
            if (mAdapter.isLoading()) {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(customerOcean.getList());
        }
    }

    @Override
    public void robCustomerResult(BaseEntity entity) {
        // Shows the server's message, then reloads page 1 so the list reflects the claim.
        showToast(entity.getMsg());
        refresh.autoRefresh();
    }

    /**
     * Stops whichever indicator is running and restores the page counter. The full-screen error
     * state is used only when no rows are shown.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        if (mAdapter.isLoading()) {
            // Undoes the increment made in `onLoadMoreRequested`, so a retry asks for the same
            // page. For example, a failed page 3 sets `pageNum` back to 2, and the retry raises it
            // to 3 again.
            pageNum--;
            mAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        dismissLoading();
        // With rows already on screen, the toast is enough. Only an empty list switches the
        // loading layout: status 3 for "noNetwork" and status 2 for every other code.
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
                    break;
            }
        }
    }

    /**
     * Receives the filter options. It shows the popup first, because the two popup adapters are
     * created inside the popup's view callback, and the `notifyDataSetChanged` calls below need
     * them. The data expects at least one title, and each title needs at least one child.
     */
    @Override
    public void setChooseData(CustomerChoose chooseData) {
        isFirstIn = false;
        showRightPop();
        mChooseTitleList.clear();
        mChooseTitleList.addAll(chooseData.getList());
        for (int i = 0; i < mChooseTitleList.size(); i++) {
            // Preselects the first option of every title, so confirming without changes still
            // sends a code for each mapped title.
            mChooseTitleList.get(i).getChild().get(0).setChecked(true);
        }
        // Opens on the first title, with its children as the right-hand content.
        mChooseTitleList.get(0).setChecked(true);
        mChooseContentList.clear();
        mChooseContentList.addAll(mChooseTitleList.get(0).getChild());
        mChooseTitleAdapter.notifyDataSetChanged();
        mChooseContentAdapter.notifyDataSetChanged();
    }

    /**
     * Request 1 with type 3 reloads the list. Request 1 with type 8 makes the next filter tap
     * fetch the options again.
     */
    @Subscribe
    public void onEvent(MsgEvent msg) {
        int request = msg.getRequest();
        int type = msg.getType();
        if (msg.getRequest() == 1 && msg.getType() == 3) {
            refresh.autoRefresh();
        }
        if (request == 1 && type == 8) {
            isFirstIn = true;
        }
    }

    /**
     * Opens the filter popup from the right, unless it is already showing. The window is built
     * only on the first call, and the list handlers inside it are attached then.
     */
    public void showRightPop() {
        if (popChoose != null && popChoose.isShowing()) {
            return;
        } else {
            if (popChoose == null) {
                // The builder's view callback receives the inflated popup layout. All adapters,
                // the search box and the buttons are wired inside it, and they capture the shared
                // lists and the activity fields.
                popChoose = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.pop_choose_customer)
                        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setAnimationStyle(R.style.AnimToLeft)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                RecyclerView recycle_view = (RecyclerView) view.findViewById(R.id.rv_title);
                                recycle_view.setLayoutManager(new LinearLayoutManager(CustomerOceanActivity.this));
                                mChooseTitleAdapter = new PopupDownTitleAdapter(R.layout.item_customer_all_choose_title, mChooseTitleList);
                                recycle_view.setAdapter(mChooseTitleAdapter);
                                LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
                                // The search bar starts hidden, because the first title shown is
                                // not assumed to be searchable. A title click shows it for the
                                // four searchable titles.
                                llSearch.setVisibility(View.GONE);
                                ClearEditText etSearch = (ClearEditText) view.findViewById(R.id.et_search);
                                RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
                                rvContent.setLayoutManager(new LinearLayoutManager(mContext));
                                mChooseContentAdapter = new CustomerChooseAdapter(R.layout.item_popup_menu, mChooseContentList);
                                rvContent.setAdapter(mChooseContentAdapter);
                                // A title tap replaces the right-hand options with that title's
                                // children and marks only that title as checked. For the four
                                // searchable titles it also restores the saved search word and
                                // filtered list.
                                mChooseTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        //右侧内容跟随左侧标题变化而变化
                                        mChooseContentList.clear();
                                        mChooseContentList.addAll(mChooseTitleList.get(position).getChild());

                                        String name = mChooseTitleList.get(position).getName();
                                        // Passes the tapped title name to the presenter's
                                        // `popChooseEventClick`.
                                        mPresenter.popChooseEventClick(name);

                                        for (int i = 0; i < mChooseTitleList.size(); i++) {
                                            if (i == position) {
                                                mChooseTitleList.get(i).setChecked(true);
                                                // `currentType` must be set before `setText`.
                                                // Setting the text fires `afterTextChanged`, which
                                                // stores the word and rebuilds the content list for
                                                // `currentType`.
                                                if ("所属公海".equals(mChooseTitleList.get(i).getName())) {
                                                    currentType = mChooseTitleList.get(i).getName();
                                                    llSearch.setVisibility(View.VISIBLE);
                                                    etSearch.setText(searchBelongOcean);
                                                    // A non-empty saved word means the filtered list
                                                    // applies, so it replaces the full child list set
                                                    // above.
                                                    if (!TextUtils.isEmpty(searchBelongOcean)) {
                                                        mChooseContentList.clear();
                                                        mChooseContentList.addAll(mBelongOceanList);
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
                                                    // A non-searchable title clears `currentType`. The
                                                    // content click handler then skips its per-title
                                                    // pass, and `afterTextChanged` stores no word.
                                                    currentType = "";
                                                    llSearch.setVisibility(View.GONE);
                                                }
                                            } else {
                                                mChooseTitleList.get(i).setChecked(false);
                                            }
                                        }
                                        // Both adapters are notified, because the content list was
                                        // replaced and the checked flags of the titles changed.
                                        mChooseContentAdapter.notifyDataSetChanged();
                                        mChooseTitleAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Makes the tapped option the single choice for its title. The
                                // first loop handles the visible options. The second loop also
                                // clears options of the current title that a search has hidden.
                                mChooseContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        String name = "";
                                        for (int i = 0; i < mChooseContentList.size(); i++) {
                                            if (i == position) {
                                                mChooseContentList.get(i).setChecked(true);
                                                name = mChooseContentList.get(i).getName();
                                            } else {
                                                mChooseContentList.get(i).setChecked(false);
                                            }
                                        }
                                        // Example: a title has children A, B and C, with A
                                        // checked. A search shows only C, and tapping C checks it
                                        // here. This loop then unchecks A and B in the full child
                                        // list, which the confirm button reads.
                                        for (int i = 0; i < mChooseTitleList.size(); i++) {
                                            if (mChooseTitleList.get(i).getName().equals(currentType)) {
                                                for (int j = 0; j < mChooseTitleList.get(i).getChild().size(); j++) {
                                                    if (mChooseTitleList.get(i).getChild().get(j).getName().equals(name)) {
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
                                // Filters the options of the current searchable title as the user
                                // types. The word is saved per title, so it is restored when the
                                // user comes back to that title.
                                etSearch.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        String searchWord = s.toString().trim();
                                        if (currentType.equals("新潮子公司")) {
                                            searchChildCompany = searchWord;
                                        } else if (currentType.equals("区域")) {
                                            searchArea = searchWord;
                                        } else if (currentType.equals("所属公海")) {
                                            searchBelongOcean = searchWord;
                                        } else if (currentType.equals("负责人")) {
                                            searchDutyPerson = searchWord;
                                        }
                                        // All four filtered lists are emptied before refilling.
                                        // Only the list for `currentType` is rebuilt, so the saved
                                        // filtered lists of the other titles stay empty until they
                                        // are searched again.
                                        mChooseContentList.clear();
                                        mChildCompanyList.clear();
                                        mAreaList.clear();
                                        mBelongOceanList.clear();
                                        mDutyPersonList.clear();
                                        // An empty word restores the title's full child list, and
                                        // no filtered list is kept.
                                        if (TextUtils.isEmpty(searchWord)) {
                                            for (int i = 0; i < mChooseTitleList.size(); i++) {
                                                if (mChooseTitleList.get(i).getName().equals(currentType)) {
                                                    mChooseContentList.addAll(mChooseTitleList.get(i).getChild());
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < mChooseTitleList.size(); i++) {
                                                if (mChooseTitleList.get(i).getName().equals(currentType)) {
                                                    for (int j = 0; j < mChooseTitleList.get(i).getChild().size(); j++) {
                                                        // Matching is a case-sensitive substring test. For
                                                        // example, the word "th" keeps "North" and "South"
                                                        // but drops "East". Each match goes into both the
                                                        // visible list and that title's filtered list.
                                                        if (mChooseTitleList.get(i).getChild().get(j).getName().contains(searchWord)) {
                                                            mChooseContentList.add(mChooseTitleList.get(i).getChild().get(j));
                                                            if (currentType.equals("新潮子公司")) {
                                                                mChildCompanyList.add(mChooseTitleList.get(i).getChild().get(j));
                                                            } else if (currentType.equals("区域")) {
                                                                mAreaList.add(mChooseTitleList.get(i).getChild().get(j));
                                                            } else if (currentType.equals("所属公海")) {
                                                                mBelongOceanList.add(mChooseTitleList.get(i).getChild().get(j));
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
                                // Closes the popup and opens `DefineActivity` with type "1".
                                view.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sx_sz", "公海_筛选_设置");
                                        if (popChoose != null)
                                            popChoose.dismiss();
                                        AppManager.jump(DefineActivity.class, "type", "1");
                                    }
                                });
                                // Copies the checked option of every title into the request beans,
                                // then reloads page 1 with the new filters and closes the popup.
                                view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sx_done", "公海_筛选_确定");
                                        //遍历一级item，字段封装
                                        for (int i = 0; i < mChooseTitleList.size(); i++) {
                                            // If several children were checked, the last one in
                                            // list order wins, because each match overwrites the
                                            // same setter. Titles whose names are not listed below
                                            // are skipped.
                                            List<CustomerChoose.ListBean.ChildBean> child = mChooseTitleList.get(i).getChild();
                                            for (int j = 0; j < child.size(); j++) {
                                                //遍历二级item，获取选中项的code
                                                if (child.get(j).isChecked()) {
                                                    // Title names map to fields: the customer-attribute
                                                    // titles go to `customerBean`, and the action titles
                                                    // ("见面" through "送广告") go to `actionBean`. Each
                                                    // stores the child's code.
                                                    switch (mChooseTitleList.get(i).getName()) {
                                                        case "所属行业":
                                                            customerBean.setIndustry(child.get(j).getCode());
                                                            break;
                                                        case "客户属性":
                                                            customerBean.setAttribute(child.get(j).getCode());
                                                            break;
                                                        case "客户来源":
                                                            customerBean.setSource(child.get(j).getCode());
                                                            break;
                                                        case "客户级别":
                                                            customerBean.setLevel(child.get(j).getCode());
                                                            break;
                                                        case "跟进状态":
                                                            customerBean.setFollowStatus(child.get(j).getCode());
                                                            break;
                                                        case "见面":
                                                            actionBean.setMeet(child.get(j).getCode());
                                                            break;
                                                        case "加微信":
                                                            actionBean.setWechat(child.get(j).getCode());
                                                            break;
                                                        case "吃饭":
                                                            actionBean.setDinner(child.get(j).getCode());
                                                            break;
                                                        case "送花":
                                                            actionBean.setGifts(child.get(j).getCode());
                                                            break;
                                                        case "办公室安屏":
                                                            actionBean.setOffice(child.get(j).getCode());
                                                            break;
                                                        case "家安屏":
                                                            actionBean.setHome(child.get(j).getCode());
                                                            break;
                                                        case "提交方案":
                                                            actionBean.setSubmitPlan(child.get(j).getCode());
                                                            break;
                                                        case "成交":
                                                            actionBean.setDeal(child.get(j).getCode());
                                                            break;
                                                        case "转介绍":
                                                            actionBean.setIntroduce(child.get(j).getCode());
                                                            break;
                                                        case "送广告":
                                                            actionBean.setAdvertisement(child.get(j).getCode());
                                                            break;
                                                        case "新潮子公司":
                                                            customerBean.setOrganizationId(child.get(j).getCode());
                                                            break;
                                                        case "区域":
                                                            customerBean.setArea(child.get(j).getCode());
                                                            break;
                                                        case "所属公海":
                                                            customerBean.setBelong(child.get(j).getCode());
                                                            break;
                                                        case "对我媒体态度":
                                                            customerBean.setAttitude(child.get(j).getCode());
                                                            break;
                                                        case "实际跟进时间":
                                                            customerBean.setDateType(child.get(j).getCode());
                                                            break;
                                                        case "附件":
                                                            customerBean.setIsAttachment(child.get(j).getCode());
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                        // `autoRefresh` goes through `loadData`, which also sets
                                        // page 1, so the filtered reload always starts from the
                                        // first page.
                                        pageNum = 1;
                                        refresh.autoRefresh();
                                        if (popChoose != null) {
                                            popChoose.dismiss();
                                        }
                                    }
                                });
                            }
                        }).setOutsideTouchable(true)
                        .create();

            }
            // Dims the activity to half opacity while the popup is open. The dismiss listener
            // restores full opacity, however the popup is closed.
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
            // Anchored at the right edge of the root layout, to match the slide-in animation and
            // the full-height size set on the builder.
            popChoose.showAtLocation((View) findViewById(R.id.ll_root), Gravity.RIGHT, 0, 0);
        }
    }


}
