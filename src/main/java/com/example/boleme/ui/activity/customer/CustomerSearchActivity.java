/*
 * Searches one of three server-side customer lists, picked by the integer "tag" intent extra, and
 * shows paged results in a single RecyclerView. Typed keywords and the keyboard's search action go
 * to search(), which resets paging and asks SearchPresenterImpl for page 1. The presenter answers
 * through the SearchView callbacks. Those callbacks replace or append adapter data, update the
 * count header and record totalPage, while onError rolls back a failed page and picks an error
 * screen. The fields tag, pageNum, totalPage, isToDetail and tvListCount are shared by every
 * listener and callback, and they are only valid for the one list chosen in init().
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.customer.CustomerOcean;
import com.example.boleme.presenter.customer.SearchContract;
import com.example.boleme.presenter.customer.SearchPresenterImpl;
import com.example.boleme.ui.adapter.customer.CustomerAdapter;
import com.example.boleme.ui.adapter.customer.CustomerInfoAdapter;
import com.example.boleme.ui.adapter.customer.CustomerOceanAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.ui.widget.SimpleItemDecoration;
import com.example.boleme.utils.AppManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CustomerSearchActivity extends BaseActivity<SearchPresenterImpl> implements SearchContract.SearchView {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    private CustomerAdapter mCustomerAdapter;
    private CustomerOceanAdapter mCustomerOceanAdapter;
    private CustomerInfoAdapter mCustomerInfoAdapter;
    private TextView tvListCount;
    /**
     * Selects the list: 1, 2 or 3 match CUSTOMER, OCEAN and INFO. The default 0, or any other
     * value, leaves rvContent without an adapter, so search() and reload send no request.
     */
    private int tag=0;
    private final int CUSTOMER=1;
    private final int OCEAN=2;
    private final int INFO=3;
    /**
     * Copied from CustomerInfo.getDetail() on each info refresh. While it is 0, tapping an info
     * row only shows the no-permission toast instead of opening InfoDetailActivity.
     */
    private  int isToDetail;
    /**
     * When true, the activity works as a picker. Tapping a customer row returns its id and full
     * brand as an activity result instead of opening the detail screen.
     */
    private boolean isBack=false;
    /**
     * Total page count reported by the last refresh. Load-more compares pageNum against it. At 0,
     * before any result, no further page is ever requested.
     */
    private int totalPage=0;
    /**
     * One-based page cursor shared by all three lists. search() and the grab handlers set it back
     * to 1, load-more raises it, and onError lowers it after a failed page.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_search;
    }

    @Override
    protected SearchPresenterImpl createPresenter() {
        return new SearchPresenterImpl(this);
    }

    @Override
    protected void init() {
        // Tag and isBack have to be read before any adapter is created, because every branch below
        // and every listener depends on them.
        tag = getIntent().getIntExtra("tag", 0);
        isBack = getIntent().getBooleanExtra("isback",false);
        // Status 0 is the value each successful refresh callback also sets.
        llLoading.setStatus(0);
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                String searchContent = etSearch.getText().toString().trim();
                if (tag == CUSTOMER) {
                    mPresenter.refreshCustomer(searchContent, pageSize, pageNum, true,"0");
                }else if (tag == OCEAN){
                    mPresenter.refreshOcean(searchContent, pageSize, pageNum, true);
                }else if (tag==INFO){
                    mPresenter.refreshInfo(searchContent, pageSize, pageNum, true);
                }
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Exactly one adapter is built per activity. The other two adapter fields stay null, and
        // onError's null checks rely on that.
        if (tag == CUSTOMER) {
            setCustomerAdapter();
        }else if (tag == OCEAN){
            setOceanAdapter();
        }else if (tag==INFO)
        {
            setInfoAdapter();
        }
        //设置监听回车搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searching from the keyboard runs at once and has no empty check, so an empty box
                // still requests page 1 with an empty keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyWord = etSearch.getText().toString().trim();
                    search(keyWord);
                    // Returning true consumes the search action. Other editor actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit builds its own single-item Flowable. throttleLast holds that item
                // until the end of a one-second window on the io scheduler, and then the result is
                // delivered on the main thread.
                String searchWord = s.toString().trim();

                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> e) throws Exception {
                        e.onNext(searchWord);
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .throttleLast(1, TimeUnit.SECONDS)
                        .filter(new Predicate<String>() {
                            @Override
                            public boolean test(String s) throws Exception {
                                // Drops empty keywords, so clearing the box by typing does not
                                // start a search.
                                return !TextUtils.isEmpty(s);
                            }
                        })
                        .compose(CustomerSearchActivity.this.<String>bindToLife())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String keyWord) throws Exception {
                                search(keyWord);
                            }
                        });
            }
        });

    }
    private void setInfoAdapter() {
        mCustomerInfoAdapter = new CustomerInfoAdapter(R.layout.item_customer_info_list);
        rvContent.setAdapter(mCustomerInfoAdapter);
        // Each setup method adds one SimpleItemDecoration, and only one setup method runs per
        // activity, so the decoration is never stacked.
        rvContent.addItemDecoration(new SimpleItemDecoration(this));
        addInfoHeader();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mCustomerInfoAdapter.setEmptyView(emptyView);
        // Keeps the empty view hidden until the first page arrives. onInfoRefresh turns it on, so
        // "no results" only shows after a real response.
        mCustomerInfoAdapter.isUseEmpty(false);
        mCustomerInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page only while more pages remain. For example, with totalPage
                // 3 this requests page 2 and then page 3. At pageNum 3 the adapter is told the end
                // is reached.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refreshInfo(etSearch.getText().toString().trim(), pageSize, pageNum, false);
                } else {
                    mCustomerInfoAdapter.loadMoreEnd();
                }
            }
        }, rvContent);
        mCustomerInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's state text chooses the action. "抢" asks to confirm a grab, "转" fetches
                // the info detail by customer id, and any other state does nothing.
                if (mCustomerInfoAdapter.getData().get(position).getState().equals("抢")){
                    showRobDialog(position);
                }else if(mCustomerInfoAdapter.getData().get(position).getState().equals("转")){
                    mPresenter.getInfoDetail(String.valueOf(mCustomerInfoAdapter.getData().get(position).getCustomerId()));
                }
            }
        });
        mCustomerInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isToDetail==0){
                    showToast("没有权限");
                }else {
                    // The detail screen receives both the customer id, as a string, and the row's
                    // state.
                    Map<String,Serializable> map = new ArrayMap<>();
                    map.put("customerId",String.valueOf(mCustomerInfoAdapter.getData().get(position).getCustomerId()));
                    map.put("state",mCustomerInfoAdapter.getData().get(position).getState());
                    AppManager.jump(InfoDetailActivity.class, map);
                }

            }
        });

    }

    private void setOceanAdapter() {
        mCustomerOceanAdapter = new CustomerOceanAdapter(R.layout.item_customer_ocean_list);
        rvContent.setAdapter(mCustomerOceanAdapter);
        rvContent.addItemDecoration(new SimpleItemDecoration(this));
        addOceanHeader();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mCustomerOceanAdapter.setEmptyView(emptyView);
        mCustomerOceanAdapter.isUseEmpty(false);
        mCustomerOceanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refreshOcean(etSearch.getText().toString().trim(), pageSize, pageNum, false);
                } else {
                    mCustomerOceanAdapter.loadMoreEnd();
                }
            }
        }, rvContent);
        mCustomerOceanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click in the ocean list leads to the grab confirmation, whichever
                // child view was tapped.
                showRobDialog(position);
            }
        });
        mCustomerOceanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The customer id is passed as a string built by concatenation.
                AppManager.jump(OceanDetailActivity.class, "customerId", "" + mCustomerOceanAdapter.getData().get(position).getCustomerId());
            }
        });
    }

    private void setCustomerAdapter() {
        mCustomerAdapter = new CustomerAdapter(R.layout.item_customer_list);
        rvContent.setAdapter(mCustomerAdapter);
        rvContent.addItemDecoration(new SimpleItemDecoration(this));
        addCustomerHeader();
        // Same paging rule as the other lists, with the extra presenter argument fixed at "0"
        // here, in search() and in reload.
        mCustomerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.refreshCustomer(etSearch.getText().toString().trim(), pageSize, pageNum, false,"0");
                } else {
                    mCustomerAdapter.loadMoreEnd();
                }
            }
        }, rvContent);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mCustomerAdapter.setEmptyView(emptyView);
        mCustomerAdapter.isUseEmpty(false);

        mCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In picker mode the caller receives "id" and "customname" with RESULT_OK, and
                // this screen closes.
                if (isBack) {
                    Intent intent = new Intent();
                    intent.putExtra("id", "" + mCustomerAdapter.getItem(position).getCustomerId());
                    intent.putExtra("customname", mCustomerAdapter.getItem(position).getFullBrand());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    AppManager.jump(CustomerDetailActivity.class, "customerId", String.valueOf(mCustomerAdapter.getData().get(position).getCustomerId()));
                }
            }
        });
        mCustomerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view tap in a customer row opens the call dialog for that row's phone
                // number.
                showCallDialog(position);
            }
        });
    }
    private void search(String keyWord) {
        // A new keyword always starts again at page 1, so load-more counting starts fresh against
        // the totalPage of the new result.
        pageNum = 1;
        if (tag == CUSTOMER) {
            mPresenter.refreshCustomer(keyWord, pageSize, pageNum, true,"0");
        }else if (tag==OCEAN){
            mPresenter.refreshOcean(keyWord, pageSize, pageNum, true);
        }else if (tag==INFO){
            mPresenter.refreshInfo(keyWord, pageSize, pageNum, true);
        }
    }

    private void addInfoHeader() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_count_header, null);
        // Each add*Header method overwrites tvListCount. Because only one runs, the field points
        // at the header of the active list.
        tvListCount = (TextView) view.findViewById(R.id.tv_num);
        mCustomerInfoAdapter.addHeaderView(view);
    }

    private void showRobDialog(final int position) {
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要抢该客户？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks the adapter from tag. Any tag other than OCEAN reads the info
                        // adapter, which only exists when tag is INFO.
                        if (tag==OCEAN){
                            mPresenter.robCustomer("" + mCustomerOceanAdapter.getData().get(position).getCustomerId());
                        }else {
                            // The list is reloaded from page 1 afterwards, in onRobResult or
                            // onInfoRobResult.
                            mPresenter.robCustomerInfo("" + mCustomerInfoAdapter.getData().get(position).getCustomerId());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消")
                .create()
                .show();
    }

    private void addOceanHeader() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_count_header, null);
        tvListCount = (TextView) view.findViewById(R.id.tv_num);
        mCustomerOceanAdapter.addHeaderView(view);
    }

    private void showCallDialog(final int position) {
        new CustomDialog.Builder(this)
                .setMessage(mCustomerAdapter.getData().get(position).getPhone())
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(mCustomerAdapter.getData().get(position).getPhone());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消")
                .create()
                .show();
    }

    private void addCustomerHeader() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_count_header, null);
        tvListCount = (TextView) view.findViewById(R.id.tv_num);
        mCustomerAdapter.addHeaderView(view);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Shows results for the customer list. With isRefresh true it replaces the data, shows the
     * total count in the header, stores totalPage and turns off load-more when the first page does
     * not fill the screen. Otherwise it ends the load-more spinner and appends the page.
     */
    @Override
    public void onCustomerRefresh(CustomerList list, boolean isRefresh) {
        llLoading.setStatus(0);
        if (isRefresh) {
            mCustomerAdapter.isUseEmpty(true);
            mCustomerAdapter.setNewData(list.getList());
            // The total is put inside an HTML font tag so that only the number is drawn in red.
            tvListCount.setText(Html.fromHtml("共<font color='#fb4a46'>" + list.getTotalCustomer() + "</font>条客户数据"));
            totalPage = list.getTotalPage();
            mCustomerAdapter.disableLoadMoreIfNotFullPage();
        } else {
            // The spinner is completed only while the adapter reports that it is loading, so
            // appends that were not started by a scroll leave its state alone.
            if (mCustomerAdapter.isLoading()) {
                mCustomerAdapter.loadMoreComplete();
            }
            mCustomerAdapter.addData(list.getList());
        }
    }

    @Override
    public void onOceanRefresh(CustomerOcean ocean, boolean isRefresh) {
        llLoading.setStatus(0);
        if (isRefresh) {
            mCustomerOceanAdapter.isUseEmpty(true);
            mCustomerOceanAdapter.setNewData(ocean.getList());
            tvListCount.setText(Html.fromHtml("共<font color='#fb4a46'>" + ocean.getTotalCustomer() + "</font>条客户数据"));
            totalPage = ocean.getTotalPage();
            mCustomerOceanAdapter.disableLoadMoreIfNotFullPage();
        } else {
            if (mCustomerOceanAdapter.isLoading()) {
                mCustomerOceanAdapter.loadMoreComplete();
            }
            mCustomerOceanAdapter.addData(ocean.getList());
        }
    }

    @Override
    public void onRobResult(BaseEntity entity) {
        showToast(entity.getMsg());
        // Reloads the ocean list with the current keyword from page 1 after a grab, so the list
        // reflects the server's new state.
        pageNum = 1;
        // Uses the text currently in the search box, not the keyword of the last search.
        mPresenter.refreshOcean(etSearch.getText().toString().trim(), pageSize, pageNum, true);
    }

    @Override
    public void onInfoRefresh(CustomerInfo info, boolean isRefresh) {
        llLoading.setStatus(0);
        if (isRefresh) {
            mCustomerInfoAdapter.isUseEmpty(true);
            mCustomerInfoAdapter.setNewData(info.getList());
            tvListCount.setText(Html.fromHtml("共<font color='#fb4a46'>" + info.getTotalClew() + "</font>条客户数据"));
            totalPage = info.getTotalPage();
            // Permission to open detail screens is only updated on a refresh, not on appended
            // pages.
            isToDetail=info.getDetail();
            mCustomerInfoAdapter.disableLoadMoreIfNotFullPage();
        } else {
            if (mCustomerInfoAdapter.isLoading()) {
                mCustomerInfoAdapter.loadMoreComplete();
            }
            mCustomerInfoAdapter.addData(info.getList());
        }
    }

    @Override
    public void onInfoRobResult(BaseEntity entity) {
        showToast(entity.getMsg());
        // Reloads the info list with the current keyword from page 1 after a grab, so the list
        // reflects the server's new state.
        pageNum = 1;
        // Reloads the info list from page 1 so the grabbed row shows its new state.
        mPresenter.refreshInfo(etSearch.getText().toString().trim(), pageSize, pageNum, true);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (mCustomerAdapter != null && mCustomerAdapter.isLoading()) {
            // Undoes the increment made before the failed request. For example, if page 3 fails
            // pageNum returns to 2, and the next load-more asks for 3 again.
            pageNum--;
            mCustomerAdapter.loadMoreFail();
        }
        if (mCustomerOceanAdapter != null && mCustomerOceanAdapter.isLoading()) {
            pageNum--;
            mCustomerOceanAdapter.loadMoreFail();
        }
        if (mCustomerInfoAdapter != null && mCustomerInfoAdapter.isLoading()) {
            pageNum--;
            mCustomerInfoAdapter.loadMoreFail();
        }
        showToast(errorMsg);
        // A list that already has rows keeps them and only shows the toast. The full-screen error
        // state is used only when there is nothing to show.
        if (mCustomerAdapter != null && mCustomerAdapter.getData().size() == 0) {
            chooseStateUI(errorCode);
        }
        if (mCustomerOceanAdapter != null && mCustomerOceanAdapter.getData().size() == 0) {
            chooseStateUI(errorCode);
        }
        if (mCustomerInfoAdapter!=null&&mCustomerInfoAdapter.getData().size()==0){
            chooseStateUI(errorCode);
        }
    }

    private void chooseStateUI(String errorCode) {
        // Only "noNetwork" gets status 3. Every other code, including unknown ones, falls through
        // to status 2.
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
