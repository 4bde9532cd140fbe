/*
 * Lists orders ten at a time and opens NewSchemeActivity with the tapped order's details.
 * Pull-to-refresh clears the adapter, resets pageNum to 1 and asks the presenter for that page.
 * The adapter's load-more callback asks for the next page while pageNum is below totalPage. The
 * presenter answers through refreshData, which records the page count and appends the rows, or
 * through onError, which steps pageNum back. Both callbacks stop the refresh and load-more
 * indicators.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.presenter.home.OrderListImpl;
import com.example.boleme.presenter.order.OrderListContract;
import com.example.boleme.ui.adapter.order.OrderAdapter;
import com.example.boleme.ui.widget.FullyLinearLayoutManager;
import com.example.boleme.utils.AppManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderListActivity extends BaseActivity<OrderListImpl> implements OrderListContract.OrderListView {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;

    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;
    private OrderAdapter orderListAdapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * type is passed unchanged to every request, and pageNum is the last page requested. totalPage
     * starts at 1, so load-more only ends loading until a response reports the real count.
     */
    private int type = 1, totalPage = 1, pageNum = 1, pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderlist;
    }

    @Override
    protected OrderListImpl createPresenter() {
        return new OrderListImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("选择订单");
        btnOther.setText("新建");
        btnOther.setVisibility(View.VISIBLE);
        rvCustomer.setLayoutManager(new FullyLinearLayoutManager(this));
        rvCustomer.setAdapter(orderListAdapter = new OrderAdapter(R.layout.item_orderlist, null, this));
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Serializable> map = new HashMap<>();
                // The order's id, name, number and creation time go to NewSchemeActivity as
                // extras, with isedit set to false.
                map.put("orderid", orderListAdapter.getItem(position).getId());
                map.put("name", orderListAdapter.getItem(position).getOrderName());
                map.put("ordernum", orderListAdapter.getItem(position).getOrderNum());
                map.put("createtime", orderListAdapter.getItem(position).getCreateTime());
                map.put("isedit", false);
                AppManager.jump(NewSchemeActivity.class, map);
            }
        });
        refresh.autoRefresh();
        // Pull-up loading is turned off on the refresh layout; paging runs through the adapter's
        // own load-more listener below.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The rows must be cleared before page 1 is requested, because refreshData appends
                // and the old rows would otherwise show twice.
                orderListAdapter.getData().clear();
                orderListAdapter.notifyDataSetChanged();
                pageNum = 1;
                mPresenter.getData(pageNum, pageSize, type);
            }
        });
        orderListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with totalPage 3, two load-more calls request pages 2 and 3. A
                // third call finds pageNum equal to totalPage and ends loading.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.getData(pageNum, pageSize, type);
                } else
                    orderListAdapter.loadMoreEnd();
            }
        }, rvCustomer);
    }

    @OnClick({R.id.btnBack, R.id.btnOther, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther:
                AppManager.jump(AddOrderActivity.class);
                break;
            case R.id.ll_search:
                AppManager.jump(OrderSerchActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshData(OrderListModel entity) {
        // totalPage is taken from each response, so a later page can change it.
        totalPage = entity.getPages();
        orderListAdapter.addData(entity.getOrder());
        refresh.finishRefresh();
        orderListAdapter.loadMoreComplete();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // Rolls back the failed page so the next load-more asks for it again. A failure on page 3
        // leaves pageNum at 2, and the next call requests 3 again. A failed page-1 refresh leaves
        // pageNum at 1.
        if (pageNum > 1)
            pageNum--;
        refresh.finishRefresh();
        orderListAdapter.loadMoreComplete();
    }
}
