/*
 * Searches orders by the typed text and passes a chosen result to NewSchemeActivity through
 * AppManager.jumpAndFinish. A query runs when the keyboard's search action fires. The presenter
 * answers through refreshData, and each answer replaces the whole list. A failed query leaves the
 * list untouched.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.presenter.home.OrderSerchContract;
import com.example.boleme.presenter.home.OrderSerchImpl;
import com.example.boleme.ui.adapter.order.OrderAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.utils.AppManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderSerchActivity extends BaseActivity<OrderSerchImpl> implements OrderSerchContract.OrderSerchView {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;
    private OrderAdapter orderListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderserch;
    }

    @Override
    protected OrderSerchImpl createPresenter() {
        return new OrderSerchImpl(this);
    }

    @Override
    protected void init() {
        // This list has no paging or refresh layout, so each search shows one result set.
        rvCustomer.setLayoutManager(new LinearLayoutManager(this));
        rvCustomer.setAdapter(orderListAdapter = new OrderAdapter(R.layout.item_orderlist, null, this));
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Serializable> map = new HashMap<>();
                map.put("orderid", orderListAdapter.getItem(position).getId());
                map.put("name", orderListAdapter.getItem(position).getOrderName());
                map.put("ordernum", orderListAdapter.getItem(position).getOrderNum());
                map.put("createtime", orderListAdapter.getItem(position).getCreateTime());
                // These are the same extras the order list screen sends: id, name, number,
                // creation time and isedit false.
                map.put("isedit", false);
                AppManager.jumpAndFinish(NewSchemeActivity.class, map);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 搜索功能在按下软键盘上的搜索键
                boolean isSearch = false;
                // Only the search action sends a request, and the text is trimmed first so
                // surrounding spaces do not change the query. Returning true consumes the action,
                // while any other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.getData(etSearch.getText().toString().trim());
                    isSearch = true;
                }
                return isSearch;
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshData(OrderListModel entity) {
        // setNewData replaces the earlier results instead of appending, so each search shows only
        // its own matches.
        orderListAdapter.setNewData(entity.getOrder());
    }

    /**
     * A failed search leaves the previous results on screen unchanged.
     */
    @Override
    public void onError(String errorCode, String errorBody) {

    }
}
