/*
 * Shows a paged, pull-to-refresh list of follow-up records and lets the user narrow it by time, by
 * follow-up type and by a department or person picked in a side panel. Each applied filter ends in
 * refresh.autoRefresh(), whose listener calls loadData(). loadData() resets to page 1 and asks
 * RecordPresenterImpl for data, and the presenter answers through refreshData, onError,
 * onFollowResult and the two search callbacks. The filter fields dateType, type, departmentId and
 * personId are shared by the first-page request and every load-more request. The side panel's data
 * is fetched on the first tap (until onFollowResult arrives) and then kept in mTitleList and
 * mContentList, which the popup adapters display directly.
 */
package com.example.boleme.ui.activity.customer;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.model.customer.FollowPerson;
import com.example.boleme.model.customer.PopMenuItem;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.RecordContract;
import com.example.boleme.presenter.customer.RecordPresenterImpl;
import com.example.boleme.ui.adapter.customer.CustomerRecordAdapter;
import com.example.boleme.ui.adapter.customer.PopRecordAdapter;
import com.example.boleme.ui.adapter.customer.PopupDownAdapter;
import com.example.boleme.ui.adapter.customer.RecordPopContentAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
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
 * 跟进过程
 */

public class CustomerRecordActivity extends BaseActivity<RecordPresenterImpl> implements RecordContract.RecordView {


    /**
     * Row that opens the follow-up person side panel; init shows it only when the user has at
     * least one role and none of those roles is 219.
     */
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    /**
     * Status is set to 0 in init and after every first-page success; onError sets 3 for
     * "noNetwork" and 2 for any other code, but only when the list is empty.
     */
    @BindView(R.id.ll_loading)
    LoadingLayout mLoading;

    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Arrow flag of the time tab, true while the down arrow is shown. onViewClicked flips it
     * before opening the popup, and either popup's dismiss listener resets both flags to true.
     */
    private boolean isTimeUp = true;
    /**
     * Same arrow flag for the follow-up type tab.
     */
    private boolean isTypeUp = true;

    private CustomerRecordAdapter mAdapter;
    /**
     * Page count from the last first-page response; load-more stops once pageNum reaches it. It
     * stays 0 until the first success, so no extra page is requested before then.
     */
    private int totalPage = 0;
    /**
     * 1-based index of the last requested page. loadData resets it to 1, load-more increments it
     * before the request, and onError decrements it when a load-more fails, so a retry asks for
     * the same page again.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int pageSize = 10;
    /**
     * Follow-up type code copied from the chosen mPopTypeData item, e.g. "001" for 面访; null when
     * 不限 is chosen. The item click handler's local variable of the same name shadows this field.
     */
    private String type;
    /**
     * Holds the type string of the chosen mPopData item, "0" to "2", or null for 不限.
     */
    private String dateType;   //时间筛选
    /**
     * Id of the checked child of the group whose code is "1"; it changes only when the side
     * panel's confirm button is pressed.
     */
    private String departmentId;  //部门id
    /**
     * Id of the checked child of the group whose code is "2"; also set only on confirm.
     */
    private String personId;  //员工id
    /**
     * Groups shown in the left list of the side panel. PopRecordAdapter is built on this same list
     * instance, so it is cleared and refilled in place rather than replaced.
     */
    private List<FollowPerson.ListBean> mTitleList = new ArrayList<>();
    /**
     * Items in the right list: either all children of the selected group or a search-filtered
     * subset. RecordPopContentAdapter holds this same instance, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<FollowPerson.ListBean.ChildBean> mContentList = new ArrayList<>();
    private RecordPopContentAdapter mContentAdapter;
    private PopRecordAdapter mTitleAdapter;
    private List<PopMenuItem> mPopData;
    private List<PopMenuItem> mPopTypeData;
    /**
     * True until onFollowResult arrives; while true, a tap on the person row fetches the panel
     * data instead of opening the panel directly.
     */
    private boolean isFirstIn = true;
    /**
     * Selected side-panel tab, "部门" or "人员"; it decides which group the search box filters and
     * which group a content click updates.
     */
    private String currentType = "部门";
    /**
     * Last filtered department results, kept so that switching back to the 部门 tab with a non-empty
     * keyword shows the filtered list.
     */
    private List<FollowPerson.ListBean.ChildBean> mSearchDeptList = new ArrayList<>();
    /**
     * Last filtered person results for the 人员 tab.
     */
    private List<FollowPerson.ListBean.ChildBean> mSearchPersonList = new ArrayList<>();
    private String mSearchDepartment;  //搜索关键字，部门
    private String mSearchPerson;       //搜索关键字，人员
    /**
     * The three popups are built lazily on first use and reused afterwards, so list selections and
     * check flags survive between openings.
     */
    private CustomPopupWindow mPopTime;
    private CustomPopupWindow popupWindow;
    private CustomPopupWindow popChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_record;
    }

    @Override
    protected RecordPresenterImpl createPresenter() {
        // The presenter receives this activity as its RecordView and answers through the callbacks
        // at the end of this class.
        return new RecordPresenterImpl(this);
    }

    @Override
    protected void init() {
        // Setup order matters: initPermission may restore MyApplication.userData, which the role
        // check below reads. setAdapter must run before autoRefresh, because the refresh callback
        // leads to refreshData, which uses mAdapter.
        setTitle("跟进过程", false);
        mLoading.setStatus(0);
        // After an error state is shown, reload shows the progress indicator and reloads page 1
        // with the current filters.
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                showLoading();
                loadData();
            }
        });
        initPermission();
        EventBus.getDefault().register(this);
        mPopData = new ArrayList<>();
        // The person filter row is hidden when the user has no roles or has role 219.
        if (MyApplication.userData.getRole().size() > 0 && !MyApplication.userData.getRole().contains(219)) {
            llPerson.setVisibility(View.VISIBLE);
        } else {
            llPerson.setVisibility(View.GONE);
        }
        initPopData();
        // Pull-to-refresh and every autoRefresh() call land here, which makes loadData the single
        // path for reloading the first page.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // Paging is driven by the adapter's load-more listener set in setAdapter, not by the
        // refresh layout.
        refresh.setEnableLoadmore(false);
        setAdapter();
        refresh.autoRefresh();
    }


    /**
     * When the in-memory user is null, restores it from the "login" JSON preference and copies its
     * token and dingId into Constant. Then it adds the 写跟进 title button only if the permission
     * list contains "/record/add".
     */
    private void initPermission() {
        if (MyApplication.userData == null) {
            String data = PreferencesUtils.getString(getApplicationContext(), "login", "");
            if (!TextUtils.isEmpty(data)) {
                MyApplication.userData = new Gson().fromJson(data, DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }
        }
        //写跟进权限
        if (MyApplication.userData.getPermission() != null) {
            boolean flag = MyApplication.userData.getPermission().contains("/record/add");
            if (flag) {
                setTitleRightBtn("写跟进", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj", "跟进过程_写跟进");
                        // Opens BrandNameActivity with the extra type set to "2".
                        AppManager.jump(BrandNameActivity.class, "type", "2");
                    }
                });
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvRecord.setLayoutManager(manager);
        // Starts with no data; the first refreshData replaces it with setNewData.
        mAdapter = new CustomerRecordAdapter(null);
        rvRecord.setAdapter(mAdapter);
        rvRecord.setFocusable(false);
        // Image requests are paused while the list is dragged or flinging and resumed when it
        // comes to rest.
        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        if (CustomerRecordActivity.this != null) {
                            // Exceptions from Glide are only printed, so a failed pause or resume
                            // does not interrupt scrolling.
                            try {
                                Glide.with(CustomerRecordActivity.this).pauseRequests();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        if (CustomerRecordActivity.this != null) {
                            try {
                                Glide.with(CustomerRecordActivity.this).resumeRequests();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays off until the first response arrives, so an empty-state screen is
        // not shown while loading; refreshData turns it on.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 3, pages 2 and 3 are requested in turn; once pageNum is
                // 3 the check fails and loadMoreEnd marks the end of the list. The request passes
                // false, so refreshData appends instead of replacing.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refresh(dateType, type, departmentId, personId, pageSize, pageNum, false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvRecord);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only records of type "1" or "2" open the detail screen, with the record itself
                // passed as a Serializable extra.
                String type = mAdapter.getData().get(position).getType();

                if (type.equals("1") || type.equals("2")) {
                    AppManager.jump(ProcessDetailActivity.class, "data", (Serializable) mAdapter.getData().get(position));
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Editing is allowed only when isEdit equals "1"; the record and type 0 go to the
                // edit screen in a map, and any other value only shows a toast.
                if (mAdapter.getData().get(position).getIsEdit().equals("1")) {//可编辑
                    Map<String, Serializable> map = new ArrayMap<>();
                    map.put("recordInfo", mAdapter.getData().get(position));
                    map.put("type", 0);
                    AppManager.jump(EditProcessActivity.class, map);

                } else {
                    showToast("该跟进记录不可编辑");
                }
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Every reload starts from page 1 and passes true, so refreshData replaces the list and
        // re-reads totalPage.
        pageNum = 1;
        mPresenter.refresh(dateType, type, departmentId, personId, pageSize, pageNum, true);
    }

    /**
     * 初始化数据源：pop
     */
    private void initPopData() {
        //时间筛选
        mPopData.add(new PopMenuItem("不限", true, null));
        // The third argument is the code copied into dateType when the item is chosen; 不限 is
        // preselected and carries null, so no time filter is sent.
        mPopData.add(new PopMenuItem("今天", false, "0"));
        mPopData.add(new PopMenuItem("昨天", false, "1"));
        mPopData.add(new PopMenuItem("本周", false, "2"));
        //跟进类型
        mPopTypeData = new ArrayList<>();
        // Same scheme for the follow-up type: the chosen item's code goes into the type field, and
        // 不限 gives null.
        mPopTypeData.add(new PopMenuItem("不限", true, null));
        mPopTypeData.add(new PopMenuItem("非面访", false, "002"));
        mPopTypeData.add(new PopMenuItem("面访", false, "001"));

    }

    /**
     * 返回
     */
    @OnClick(R.id.ll_back)
    public void back() {
        // Logs the analytics event before closing the screen.
        MobclickAgent.onEvent(MyApplication.AppContext, "followup_retur", "跟进过程_返回");
        finish();
    }
    /**
     * 展示时间筛选的pop
     *
     */
    public void showTimeDownPop(View view) {
        // Does nothing while this popup is already showing; otherwise builds it once and shows it
        // under the anchor.
        if (mPopTime == null || !mPopTime.isShowing()) {
            if (mPopTime == null) {
                mPopTime = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.pop_sort_customer)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                // The adapter wraps mPopData itself, so the check flags set below
                                // are still there when the popup is shown again.
                                RecyclerView rvPop = view.findViewById(R.id.rv_pop);
                                rvPop.setLayoutManager(new LinearLayoutManager(CustomerRecordActivity.this));
                                PopupDownAdapter popAdapter = new PopupDownAdapter(R.layout.item_popup_menu, mPopData);
                                rvPop.setAdapter(popAdapter);
                                popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int selectP) {
                                        String name = mPopData.get(selectP).getName();
                                        mPresenter.popTimeEventClick(name);
                                        //更新数据和Ui
                                        for (int i = 0; i < mPopData.size(); i++) {
                                            // Single choice: only the clicked index stays checked.
                                            if (i == selectP) {
                                                mPopData.get(i).setChecked(true);
                                            } else {
                                                mPopData.get(i).setChecked(false);
                                            }
                                        }
                                        popAdapter.notifyDataSetChanged();
                                        //设置筛选选项
                                        if (mPopData.get(selectP).getName().equals("不限")) {
                                            // 不限 restores the tab's default label 时间; any other
                                            // choice shows its own name.
                                            tvTime.setText("时间");
                                        } else {
                                            tvTime.setText(mPopData.get(selectP).getName());
                                        }
                                        if (mPopTime != null) mPopTime.dismiss();
                                        //刷新数据
                                        dateType = mPopData.get(selectP).getType();
                                        // Example: choosing 昨天 sets dateType to "1"; autoRefresh
                                        // then goes through loadData, which sends it with page 1.
                                        pageNum = 1;
                                        refresh.autoRefresh();
                                    }
                                });
                                // A tap on bg_view closes the popup without changing the filter.
                                View bgView = view.findViewById(R.id.bg_view);
                                bgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mPopTime != null) mPopTime.dismiss();
                                    }
                                });
                            }
                        })
                        .setOutsideTouchable(true)
                        .create();

            }
            // The dismiss listener is set again on every show. It resets both tab arrows to down,
            // whichever popup closed.
            mPopTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isTimeUp = true;
                    setRightImg(tvTime, R.mipmap.ic_down_arrow);

                    isTypeUp = true;
                    setRightImg(tvType, R.mipmap.ic_down_arrow);
                }
            });
            // On API level 24 the popup is placed at explicit screen coordinates instead of
            // showAsDropDown: its top-left goes to the anchor's left edge and bottom edge.
            // Example: an anchor at (0, 300) with height 120 gives (0, 420).
            if (Build.VERSION.SDK_INT != 24) {
                mPopTime.showAsDropDown(view);
            } else {
                //不用asDropDown,判断位置,计算位置
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                mPopTime.showAtLocation(view, Gravity.NO_GRAVITY, x, y + view.getHeight());
            }
        }
    }

    /**
     * 展示跟进类型的pop
     *
     */
    public void showTypeDownPop(View view) {
        // Same flow as showTimeDownPop, but it lists mPopTypeData and writes the type filter
        // field.
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (popupWindow == null) {
                popupWindow = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.pop_sort_customer)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                RecyclerView rvPop = view.findViewById(R.id.rv_pop);
                                rvPop.setLayoutManager(new LinearLayoutManager(CustomerRecordActivity.this));
                                PopupDownAdapter popAdapter = new PopupDownAdapter(R.layout.item_popup_menu, mPopTypeData);
                                rvPop.setAdapter(popAdapter);
                                popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int selectP) {
                                        String name = mPopTypeData.get(selectP).getName();
                                        mPresenter.popTypeEventClick(name);
                                        //更新数据和Ui
                                        for (int i = 0; i < mPopTypeData.size(); i++) {
                                            if (i == selectP) {
                                                mPopTypeData.get(i).setChecked(true);
                                            } else {
                                                mPopTypeData.get(i).setChecked(false);
                                            }
                                        }
                                        popAdapter.notifyDataSetChanged();
                                        //设置筛选选项
                                        if (mPopTypeData.get(selectP).getName().equals("不限")) {
                                            // 不限 restores the default label 跟进类型.
                                            tvType.setText("跟进类型");
                                        } else {
                                            tvType.setText(mPopTypeData.get(selectP).getName());
                                        }
                                        if (popupWindow != null) popupWindow.dismiss();
                                        //刷新数据
                                        type = mPopTypeData.get(selectP).getType();
                                        // Example: choosing 面访 sets type to "001"; choosing 不限
                                        // sets it back to null.
                                        pageNum = 1;
                                        refresh.autoRefresh();
                                    }
                                });
                                View bgView = view.findViewById(R.id.bg_view);
                                bgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (popupWindow != null) popupWindow.dismiss();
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
                    isTimeUp = true;
                    setRightImg(tvTime, R.mipmap.ic_down_arrow);

                    isTypeUp = true;
                    setRightImg(tvType, R.mipmap.ic_down_arrow);
                }
            });
            // Same API level 24 placement as in showTimeDownPop.
            if (Build.VERSION.SDK_INT != 24) {
                popupWindow.showAsDropDown(view);
            } else {
                //不用asDropDown,判断位置,计算位置
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y + view.getHeight());
            }
        }

    }

    /**
     * 侧滑选择跟进人
     */
    public void showRightPop() {
        // Side panel for choosing a department or person. It is built once: its left list shows
        // the groups in mTitleList and its right list the entries in mContentList.
        if (popChoose == null || !popChoose.isShowing()) {
            if (popChoose == null) {
                popChoose = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.pop_choose_customer)
                        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setAnimationStyle(R.style.AnimToLeft)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                RecyclerView rvTitle = view.findViewById(R.id.rv_title);
                                Button btnSet = view.findViewById(R.id.btn_set);
                                ClearEditText etSearch = view.findViewById(R.id.et_search);
                                rvTitle.setLayoutManager(new LinearLayoutManager(CustomerRecordActivity.this));
                                // The adapters are created here around the shared lists, so
                                // onFollowResult and the search callbacks can refresh them with
                                // notify calls.
                                mTitleAdapter = new PopRecordAdapter(R.layout.item_customer_all_choose_title, mTitleList);
                                rvTitle.setAdapter(mTitleAdapter);
                                // btn_set is relabelled 取消 and only closes the panel; btn_sure
                                // applies the selection.
                                btnSet.setText("取消");
                                //右边
                                RecyclerView rvContent = view.findViewById(R.id.rv_content);
                                rvContent.setLayoutManager(new LinearLayoutManager(CustomerRecordActivity.this));
                                mContentAdapter = new RecordPopContentAdapter(R.layout.item_popup_menu, mContentList);
                                rvContent.setAdapter(mContentAdapter);

                                //事件
                                mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Tapping a group first shows all its children. If that
                                        // tab has a stored keyword, the kept filtered list
                                        // replaces them and the keyword is put back in the search
                                        // box.
                                        mContentList.clear();
                                        mContentList.addAll(mTitleList.get(position).getChild());
                                        String name = mTitleList.get(position).getName();
                                        mPresenter.popPersonEventClick(name);
                                        mContentAdapter.notifyDataSetChanged();
                                        //更新数据和Ui
                                        for (int i = 0; i < mTitleList.size(); i++) {
                                            if (i == position) {
                                                mTitleList.get(i).setCheck(true);
                                                // Tabs are matched by name here, while the confirm
                                                // button matches groups by code "1" and "2".
                                                if ("部门".equals(mTitleList.get(i).getName())) {
                                                    currentType = mTitleList.get(i).getName();
                                                    // setText also runs the search box's TextWatcher,
                                                    // with currentType already switched, so mContentList
                                                    // and the search lists are rebuilt for this tab
                                                    // before the lines below read them.
                                                    etSearch.setText(mSearchDepartment);
                                                    if (!TextUtils.isEmpty(mSearchDepartment)) {
                                                        mContentList.clear();
                                                        mContentList.addAll(mSearchDeptList);
                                                    }
                                                } else if ("人员".equals(mTitleList.get(i).getName())) {
                                                    currentType = mTitleList.get(i).getName();
                                                    etSearch.setText(mSearchPerson);
                                                    if (!TextUtils.isEmpty(mSearchPerson)) {
                                                        mContentList.clear();
                                                        mContentList.addAll(mSearchPersonList);
                                                    }
                                                }
                                            } else {
                                                mTitleList.get(i).setCheck(false);
                                            }
                                        }
                                        mContentAdapter.notifyDataSetChanged();
                                        mTitleAdapter.notifyDataSetChanged();
                                    }
                                });
                                mContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Checks the tapped item and unchecks the rest of the
                                        // visible list. Then it copies that choice into the full
                                        // child list of the current tab by name, so it survives
                                        // clearing the search; children sharing the tapped name
                                        // all end up checked.
                                        String name = "";
                                        for (int i = 0; i < mContentList.size(); i++) {
                                            if (i == position) {
                                                mContentList.get(i).setCheck(true);
                                                name = mContentList.get(i).getName();
                                            } else {
                                                mContentList.get(i).setCheck(false);
                                            }
                                        }
                                        for (int i = 0; i < mTitleList.size(); i++) {
                                            if (mTitleList.get(i).getName().equals(currentType)) {
                                                for (int j = 0; j < mTitleList.get(i).getChild().size(); j++) {
                                                    if (mTitleList.get(i).getChild().get(j).getName().equals(name)) {
                                                        mTitleList.get(i).getChild().get(j).setCheck(true);
                                                    } else {
                                                        mTitleList.get(i).getChild().get(j).setCheck(false);
                                                    }
                                                }
                                            }
                                        }
                                        mContentAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Each edit filters the current tab's children by substring match,
                                // and an empty keyword restores the full child list. The keyword
                                // is stored per tab, but both kept search lists are cleared each
                                // time, so only the current tab's filtered results remain.
                                etSearch.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Example: on the 人员 tab, typing a keyword keeps each
                                        // child whose name contains it, adding it to both
                                        // mContentList and mSearchPersonList.
                                        String searchWord = s.toString().trim();
                                        if (currentType.equals("部门")) {
                                            mSearchDepartment = searchWord;
                                        } else if (currentType.equals("人员")) {
                                            mSearchPerson = searchWord;
                                        }
                                        mContentList.clear();
                                        mSearchDeptList.clear();
                                        mSearchPersonList.clear();
                                        if (TextUtils.isEmpty(searchWord)) {
                                            //还原
                                            for (int i = 0; i < mTitleList.size(); i++) {
                                                if (mTitleList.get(i).getName().equals(currentType)) {
                                                    mContentList.addAll(mTitleList.get(i).getChild());
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < mTitleList.size(); i++) {
                                                if (mTitleList.get(i).getName().equals(currentType)) {
                                                    for (int j = 0; j < mTitleList.get(i).getChild().size(); j++) {
                                                        if (mTitleList.get(i).getChild().get(j).getName().contains(searchWord)) {
                                                            mContentList.add(mTitleList.get(i).getChild().get(j));
                                                            if (currentType.equals("部门")) {
                                                                mSearchDeptList.add(mTitleList.get(i).getChild().get(j));
                                                            } else if (currentType.equals("人员")) {
                                                                mSearchPersonList.add(mTitleList.get(i).getChild().get(j));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        mContentAdapter.notifyDataSetChanged();
                                    }
                                });
                                //底部取消设置
                                btnSet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Logs the cancel event and closes the panel without
                                        // touching departmentId or personId.
                                        MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjr_qx", "跟进过程_跟进人_取消");
                                        if (popChoose != null) popChoose.dismiss();
                                    }
                                });
                                view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirm reads the checked child of the group with code
                                        // "1" into departmentId and that of the group with code
                                        // "2" into personId. If several are checked, the last in
                                        // list order wins; if none is, the earlier id is kept.
                                        MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjr_done", "跟进过程_跟进人_确定");
                                        //数据整理
                                        for (int i = 0; i < mTitleList.size(); i++) {
                                            if (mTitleList.get(i).getCode().equals("1")) {
                                                for (int j = 0; j < mTitleList.get(i).getChild().size(); j++) {
                                                    if (mTitleList.get(i).getChild().get(j).isCheck()) {
                                                        departmentId = mTitleList.get(i).getChild().get(j).getId();
                                                    }
                                                }
                                            }
                                            if (mTitleList.get(i).getCode().equals("2")) {
                                                for (int j = 0; j < mTitleList.get(i).getChild().size(); j++) {
                                                    if (mTitleList.get(i).getChild().get(j).isCheck()) {
                                                        personId = mTitleList.get(i).getChild().get(j).getId();
                                                    }
                                                }
                                            }
                                        }
                                        // Reloads page 1 with the new ids, then closes the panel.
                                        pageNum = 1;
                                        refresh.autoRefresh();
                                        if (popChoose != null) popChoose.dismiss();
                                    }
                                });
                            }
                        })
                        .setOutsideTouchable(true)
                        .create();

            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The activity window is dimmed to half alpha while the panel is open; the dismiss
            // listener restores full alpha.
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            popChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            // Anchored at the right edge of the root layout, sliding in with the AnimToLeft style.
            popChoose.showAtLocation((View) findViewById(R.id.ll_root), Gravity.RIGHT, 0, 0);

        }
    }

    /**
     * 设置筛选右侧图片
     */
    private void setRightImg(TextView rb, @DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without that the arrow would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb.setCompoundDrawables(null, null, drawable, null);
    }

    @OnClick({R.id.ll_person, R.id.ll_time, R.id.ll_type})
    public void onViewClicked(View view) {
        // Highlights the tapped tab in red, greys the other two, logs an analytics event and opens
        // the matching picker.
        switch (view.getId()) {
            case R.id.ll_person://跟进人
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjr", "跟进过程_跟进人");
                tvPerson.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
                // The first tap fetches the panel data, and onFollowResult then opens the panel;
                // later taps open it directly with the kept data.
                if (isFirstIn) {
                    mPresenter.getChooseData();
                } else {
                    showRightPop();
                }
                break;
            case R.id.ll_time://时间
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_time", "跟进过程_时间");
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
                tvPerson.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));

                // Flips the arrow before showing; the popup's dismiss listener later resets it to
                // down.
                if (isTimeUp) {
                    isTimeUp = false;
                    setRightImg(tvTime, R.mipmap.ic_up_arrow);
                } else {
                    isTimeUp = true;
                    setRightImg(tvTime, R.mipmap.ic_down_arrow);
                }
                showTimeDownPop(tvTime);
                break;
            case R.id.ll_type://类型
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_gjlx", "跟进过程_跟进类型");
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
                tvPerson.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));

                if (isTypeUp) {
                    isTypeUp = false;
                    setRightImg(tvType, R.mipmap.ic_up_arrow);
                } else {
                    isTypeUp = true;
                    setRightImg(tvType, R.mipmap.ic_down_arrow);
                }
                showTypeDownPop(tvType);
                break;
        }
    }

    /********************************************     接口回调     **********************************************/
    //刷新数据
    @Override
    public void refreshData(CustomerRecord data, boolean isFirstLoad) {
        // A first-page load replaces the data, turns the empty view on and re-reads totalPage;
        // disableLoadMoreIfNotFullPage stops load-more when the page does not fill the screen.
        if (isFirstLoad) {
            dismissLoading();
            mLoading.setStatus(0);
            if (refresh.isRefreshing()) refresh.finishRefresh();
            mAdapter.isUseEmpty(true);
            mAdapter.setNewData(data.getList());
            totalPage = data.getTotalPage();
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            // A later page is appended after the adapter's load-more state is completed.
            if (mAdapter.isLoading()) mAdapter.loadMoreComplete();
            mAdapter.addData(data.getList());
        }
    }

    @Override
    public void onError(String msgCode, String errorMsg) {
        // Both loading states are ended, whichever request failed.
        if (refresh.isRefreshing()) refresh.finishRefresh();
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
            // Undoes the increment made before the failed load-more, so the next attempt requests
            // the same page.
            pageNum--;
        }
        showToast(errorMsg);
        dismissLoading();
        // The full-screen error state is used only when nothing is listed; otherwise the toast
        // alone reports the error and the current list stays.
        if (mAdapter.getData().size() == 0) {
            switch (msgCode) {
                case "noNetwork":   //网络异常
                    mLoading.setStatus(3);
                    break;
                case "timeOut":  //请求超时
                case "syntaxError":
                case "error":
                default:
                    mLoading.setStatus(2);
                    break;
            }
        }
    }


    @Override
    public void onFollowResult(FollowPerson res) {
        // showRightPop runs before the lists are filled because mTitleAdapter and mContentAdapter
        // are assigned only in the popup's child view callback, and the notify calls below use
        // them.
        isFirstIn = false;
        showRightPop();
        mTitleList.clear();
        mTitleList.addAll(res.getList());
        // Pre-checks the first child of every group, so each group needs at least one child. Then
        // it selects the first group and shows its children.
        for (int i = 0; i < mTitleList.size(); i++) {
            mTitleList.get(i).getChild().get(0).setCheck(true);
        }
        mTitleList.get(0).setCheck(true);
        mContentList.clear();
        mContentList.addAll(mTitleList.get(0).getChild());
        mTitleAdapter.notifyDataSetChanged();
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchDeptResult(FollowPerson.ListBean datas) {
        // Replaces the visible list with the returned department children, pre-checking the first,
        // and stores them as the children of the group with code "1".
        mContentList.clear();
        datas.getChild().get(0).setCheck(true);
        mContentList.addAll(datas.getChild());
        mContentAdapter.notifyDataSetChanged();
        updateFollowData(datas, "1");
    }

    @Override
    public void onSearchPersonResult(FollowPerson.ListBean datas) {
        // Same for persons, stored under the group with code "2".
        mContentList.clear();
        datas.getChild().get(0).setCheck(true);
        mContentList.addAll(datas.getChild());
        mContentAdapter.notifyDataSetChanged();
        updateFollowData(datas, "2");
    }

    //更新数据
    private void updateFollowData(FollowPerson.ListBean datas, String code) {
        // Each matching group's existing child list is cleared and refilled in place rather than
        // replaced.
        for (int i = 0; i < mTitleList.size(); i++) {
            if (mTitleList.get(i).getCode().equals(code)) {
                mTitleList.get(i).getChild().clear();
                mTitleList.get(i).getChild().addAll(datas.getChild());
            }
        }
    }

    @Subscribe
    public void onEvent(MsgEvent event) {
        // Reloads the first page only when an event arrives with request 1 and type 2; every other
        // event is ignored.
        switch (event.getRequest()) {
            case 1:
                switch (event.getType()) {
                    case 2:
                        refresh.autoRefresh();
                        break;
                }
                break;
        }
    }

}
