/*
 * Shows the current user's customers one page at a time and opens the order form for the customer
 * the user taps. Pull-to-refresh clears the list and requests page 1, and the adapter's load-more
 * callback asks for the next page until totalPage is reached. Each reply is appended in
 * refreshData, which also updates the page count and the total shown in the header. onError stops
 * the loading indicators and steps pageNum back so the same page can be asked for again.
 */
package com.example.boleme.ui.activity.home;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.presenter.home.SelectCustomContract;
import com.example.boleme.presenter.home.SelectCustomImpl;
import com.example.boleme.ui.adapter.home.SelectCustomAdapter;
import com.example.boleme.ui.widget.FullyLinearLayoutManager;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SelectCustomActivity extends BaseActivity<SelectCustomImpl> implements SelectCustomContract.SelectCustomView {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private final int SELECT_CUSTOM = 10011;

    private SelectCustomAdapter selectCustomAdapter;
    private CustomerList customerList;
    /**
     * Starts at 1, so a load-more fired before the first reply ends loading instead of asking for
     * page 2.
     */
    private int totalPage = 1;
    private int pageNum = 1;
    /**
     * Eight customers per request; the same size is used for refresh and for load-more.
     */
    private int pageSize = 8;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectcustom;
    }

    @Override
    protected SelectCustomImpl createPresenter() {
        return new SelectCustomImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("选择客户");
        btnIcon.setVisibility(View.VISIBLE);
        btnIcon.setImageResource(R.mipmap.ic_custom_serch);

        rvCustomer.setLayoutManager(new FullyLinearLayoutManager(this));
        rvCustomer.setAdapter(selectCustomAdapter = new SelectCustomAdapter(R.layout.item_selectcustom, null));


        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old rows are cleared before page 1 is requested, because refreshData only
                // appends.
                selectCustomAdapter.getData().clear();
                selectCustomAdapter.notifyDataSetChanged();
                pageNum = 1;
                // Empty keyword with the uid from preferences; the fallback string is used when no
                // uid is stored.
                mPresenter.searchMyCustomer("", pageSize, pageNum, false, "1",
                        PreferencesUtils.getString(AppManager.appContext(), "uid", "1203"), Constant.token);
            }
        });
        selectCustomAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With totalPage 3, pageNum goes 1 to 2 to 3, and the next load-more at pageNum 3
                // calls loadMoreEnd.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.searchMyCustomer("", pageSize, pageNum, false, "1",
                            PreferencesUtils.getString(AppManager.appContext(), "uid", "1203"), Constant.token);
                } else {
                    selectCustomAdapter.loadMoreEnd();
                }
            }
        }, rvCustomer);
        selectCustomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Serializable> map = new HashMap<>();
                map.put("customid", "" + selectCustomAdapter.getItem(position).getCustomerId());
                map.put("customname", selectCustomAdapter.getItem(position).getFullBrand());
                map.put("custombrand", selectCustomAdapter.getItem(position).getBrand());

                String customarea = "";
                // A headquarters value of 1 adds the nationwide text in front of any area.
                if (selectCustomAdapter.getItem(position).getHeadquarters() == 1) {
                    customarea = customarea + "全国投放";
                }
                if (!selectCustomAdapter.getItem(position).getArea().isEmpty()) {
                    // Cuts at the last "市", so an area "A市B市" becomes "A市B", while an area with no
                    // "市" is used as it is.
                    if (selectCustomAdapter.getItem(position).getArea().contains("市")) {
                        customarea = customarea + selectCustomAdapter.getItem(position).getArea()
                                .substring(0, selectCustomAdapter.getItem(position).getArea().lastIndexOf("市"));
                    } else {
                        customarea = customarea + selectCustomAdapter.getItem(position).getArea();
                    }
                }
                map.put("customare", customarea);

                // The order form gets the id, both brand names and the area text in one parameter
                // map.
                AppManager.jump(AddOrderActivity.class, map);
            }
        });
        // Paging is driven by the adapter's load-more, so the refresh layout's own load-more is
        // turned off.
        refresh.setEnableLoadmore(false);
        // Starts the first load through the refresh listener above, which asks for page 1.
        refresh.autoRefresh();
    }

    @OnClick({R.id.btnBack, R.id.btnIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnIcon:
                AppManager.jump(SerchCustomActivity.class);
                break;
        }
    }

    @Override
    public void refreshData(CustomerList entity) {
        // Both indicators are stopped because this one callback serves both refresh and load-more
        // requests.
        refresh.finishRefresh();
        refresh.finishLoadmore();
        selectCustomAdapter.loadMoreComplete();
        customerList = entity;
        totalPage = customerList.getTotalPage();
        // The total customer count is shown highlighted in red inside the header text.
        tvNumber.setText(Html.fromHtml("共<font color=\"#fb4a46\">" + entity.getTotalCustomer() + "</font>个客户"));

        // New rows go after the existing ones; a refresh works only because the listener cleared
        // the data first.
        selectCustomAdapter.addData(entity.getList());
        selectCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        showToast(errorBody);
        refresh.finishRefresh();
        refresh.finishLoadmore();
        selectCustomAdapter.loadMoreFail();
        // The failed page is rolled back so the next load-more asks for it again; pageNum never
        // drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
