/*
 * Searches the user's customers by keyword through SelectCustomImpl and opens the add-order screen
 * for the tapped one. search starts a new keyword at page 1 after clearing the list. The load-more
 * listener fetches further pages with the stored keyWord while pageNum is below totalPage.
 * refreshData appends each page and shows the total count, and onError steps pageNum back. A tap
 * turns the customer into id, name, brand and area parameters for AddOrderActivity.
 */
package com.example.boleme.ui.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 按关键词搜索我的客户，每页8条；点客户进入新增订单，带的参数与选择客户页面相同。
 */
public class SerchCustomActivity extends BaseActivity<SelectCustomImpl> implements SelectCustomContract.SelectCustomView {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;

    private SelectCustomAdapter selectCustomAdapter;
    /**
     * Holds the term of the last search, so later pages use it even if the box text has changed
     * since.
     */
    private String keyWord = "";
    private int totalPage = 1;
    private int pageNum = 1;
    private int pageSize = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serchcustom;
    }

    @Override
    protected SelectCustomImpl createPresenter() {
        return new SelectCustomImpl(this);
    }

    @Override
    protected void init() {
        rvCustomer.setLayoutManager(new LinearLayoutManager(this));
        rvCustomer.setAdapter(selectCustomAdapter = new SelectCustomAdapter(R.layout.item_selectcustom, null));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Other actions return false and
                // get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        selectCustomAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pageNum < totalPage) {
                    pageNum++;
                    // Repeats the request of search with the next page and false as the fourth
                    // argument.
                    mPresenter.searchMyCustomer(keyWord, pageSize, pageNum, false, "1",
                            PreferencesUtils.getString(AppManager.appContext(), "uid", "1203"), Constant.token);
                } else {
                    selectCustomAdapter.loadMoreEnd();
                }
            }
        }, rvCustomer);
        selectCustomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerList.ListBean item = selectCustomAdapter.getItem(position);
                Map<String, Serializable> map = new HashMap<>();
                // The id is passed as a String.
                map.put("customid", "" + item.getCustomerId());
                map.put("customname", item.getFullBrand());
                map.put("custombrand", item.getBrand());
                // 投放区域：总部加"全国投放"，城市去掉"市"以后的部分
                String customarea = "";
                if (item.getHeadquarters() == 1) {
                    customarea = customarea + "全国投放";
                }
                if (item.getArea() != null && !item.getArea().isEmpty()) {
                    // Keeps the text before the last "市". For example, "苏州市吴江区" becomes "苏州", and
                    // with headquarters 1, "杭州市" gives "全国投放杭州".
                    if (item.getArea().contains("市")) {
                        customarea = customarea + item.getArea().substring(0, item.getArea().lastIndexOf("市"));
                    } else {
                        customarea = customarea + item.getArea();
                    }
                }
                // Stays an empty string when the customer is not headquarters and has no area.
                map.put("customare", customarea);
                AppManager.jump(AddOrderActivity.class, map);
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * 新的关键词从第1页开始搜
     */
    private void search() {
        keyWord = etSearch.getText().toString().trim();
        // An empty keyword leaves the current list and page untouched.
        if (keyWord.isEmpty()) {
            showToast("请输入搜索内容");
            return;
        }
        // Clears the backing list and redraws it, so results of the new keyword are not appended
        // to the old ones.
        selectCustomAdapter.getData().clear();
        selectCustomAdapter.notifyDataSetChanged();
        // totalPage is updated only when the response arrives.
        pageNum = 1;
        mPresenter.searchMyCustomer(keyWord, pageSize, pageNum, true, "1",
                PreferencesUtils.getString(AppManager.appContext(), "uid", "1203"), Constant.token);
    }

    @Override
    public void refreshData(CustomerList entity) {
        selectCustomAdapter.loadMoreComplete();
        totalPage = entity.getTotalPage();
        tvNumber.setVisibility(View.VISIBLE);
        // Shows the total customer count in red inside the sentence.
        tvNumber.setText(Html.fromHtml("共<font color=\"#fb4a46\">" + entity.getTotalCustomer() + "</font>个客户"));
        if (entity.getList() != null) {
            selectCustomAdapter.addData(entity.getList());
        }
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        showToast(errorBody);
        // Same rollback as the other paged lists: a failed page is requested again on the next
        // scroll, and page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        selectCustomAdapter.loadMoreFail();
    }
}
