/*
 * One screen serves four picking modes, chosen by the "type" intent extra: brand name, customer
 * full name, customer choice while writing a follow-up, and the BELONG_OCEAN pool list. init reads
 * the mode and then sets up one adapter, the title, the confirm button and which search widgets
 * show. Search text reaches search() from the keyboard search action or a delayed text watcher,
 * and search() sends it to the presenter. Results come back through refreshData, loadMoreData,
 * onCustomerRefresh, onCompanyResult or onError. A tapped row is stored in brandName and id, which
 * the confirm button returns with setResult or forwards to EditProcessActivity. pageNum and
 * totalPage are paging state shared by search, load-more and error rollback.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.customer.BrandChoose;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.presenter.customer.BrandChooseContract;
import com.example.boleme.presenter.customer.BrandChoosePresenterImpl;
import com.example.boleme.ui.adapter.customer.BelongOceanAdapter;
import com.example.boleme.ui.adapter.customer.BrandChooseAdapter;
import com.example.boleme.ui.adapter.customer.CustomerNameAdapter;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.example.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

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

/**
 * @Description: 品牌名称、客户全称、选择客户、所属公海选择界面
 */
public class BrandNameActivity extends BaseActivity<BrandChoosePresenterImpl>
        implements BrandChooseContract.BrandChooseView {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    /**
     * Created by setAdapter, which runs in brand and customer-full-name modes only. It stays null
     * in the other modes, so onError checks it before use.
     */
    private BrandChooseAdapter mAdapter;
    /**
     * Label of the tapped row. It is null until a row is chosen, and each confirm button sends it
     * as it is, except in follow-record mode, where an empty value is refused.
     */
    private String brandName;
    /**
     * Id of the tapped row as a string. Only the brand, full-name and customer adapters set it,
     * and only follow-record mode sends it on.
     */
    private String id;
    private String industry;
    /**
     * Latest trimmed search text, read later by reload and by customer load-more so that they
     * repeat the same query.
     */
    private String etCondition;
    /**
     * Page count from the last first-page result. It stays 0 until one arrives, so load-more ends
     * at once before then.
     */
    private int totalPage = 0;
    /**
     * Page last requested. search() resets it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int pageNum = 1;
    private CustomerNameAdapter mCustomerNameAdapter;
    private BelongOceanAdapter mOceanAdapter;
    // 传过来的mType值：0品牌、1客户全称、2跟进过程中选择客户、3跟进过程中所属公海
    private String mType = "0";
    /**
     * These final constants let the mode strings serve as switch labels in search() and the reload
     * listener.
     */
    private final String BRAND = "0";
    private final String CUSTOMER = "1";
    private final String FOLLOW_RECORD = "2";
    private final String BELONG_OCEAN = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_name;
    }

    @Override
    protected BrandChoosePresenterImpl createPresenter() {
        return new BrandChoosePresenterImpl(this);
    }

    @Override
    protected void init() {
        // The reload listener reads mType only when it fires, so it may be set up before the mode
        // is known.
        initLoading();
        // The extras replace the default mode. A type that matches no constant leaves the list
        // without an adapter.
        mType = getIntent().getStringExtra("type");
        industry = getIntent().getStringExtra("industry");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvBrand.setLayoutManager(manager);
        if (mType.equals(BRAND)) {
            initBrand();
        } else if (mType.equals(CUSTOMER)) {
            initCustomer();
        } else if (mType.equals(FOLLOW_RECORD)) {
            initChooseBrand();
        } else if (mType.equals(BELONG_OCEAN)) {
            initBelongOcean();
        }
        // The search listeners are attached in every mode, including BELONG_OCEAN, where the
        // search bar is hidden.
        setEditText();
    }

    /**
     * 品牌名搜索
     */
    private void setEditText() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is consumed. It searches at once, without the
                // delay the text watcher adds.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etCondition = etSearch.getText().toString().trim();
                    search(etCondition);
                    flag = true;
                }
                return flag;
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
                // Each edit builds its own one-item Flowable. Earlier ones are not cancelled, so
                // fast typing can start several searches.
                etCondition = s.toString().trim();
                // The emitter reads the etCondition field when it is subscribed on the io thread,
                // not a copy taken when the text changed.
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                        emitter.onNext(etCondition);
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .throttleLast(1, TimeUnit.SECONDS)
                        .filter(new Predicate<String>() {
                            @Override
                            public boolean test(String s) throws Exception {
                                // Clearing the box sends no search, so the list keeps its last
                                // results.
                                return !TextUtils.isEmpty(s);
                            }
                        })
                        .compose(BrandNameActivity.this.<String>bindToLife())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String condition) throws Exception {
                                search(condition);
                            }
                        });
            }
        });
    }

    /**
     * 跟进过程中所属公海
     */
    private void initBelongOcean() {
        setTitle("所属公海", true);
        setTitleRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The chosen pool name is returned under "city". Nothing stops confirming with no
                // row picked.
                intent.putExtra("city", brandName);
                BrandNameActivity.this.setResult(RESULT_OK, intent);
                BrandNameActivity.this.finish();
            }
        });
        setOceanAdapter();
        flSearch.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        // The full list loads at once, with no condition, because this mode has no search bar.
        mPresenter.queryCompany();
    }

    /**
     * 跟进过程中选择客户
     */
    private void initChooseBrand() {
        setTitle("选择客户", false);
        // The default back handling is replaced so that an analytics event is logged before the
        // screen closes.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_xzkh_retur", "跟进过程_写跟进_选择客户_返回");
                BrandNameActivity.this.finish();
            }
        });
        setTitleRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.AppContext, "followup_xgj_xzkh_done", "跟进过程_写跟进_选择客户_确定");
                // A customer must be tapped first. Once one is, brand, customerId and the integer
                // type 1 go to EditProcessActivity, and this screen closes.
                if (StringUtils.isEmpty(brandName)) {
                    showToast("请选择客户");
                } else {
                    Map<String, Serializable> bundle = new ArrayMap<>();
                    bundle.put("brand", brandName);
                    bundle.put("customerId", id);
                    bundle.put("type", 1);
                    AppManager.jumpAndFinish(EditProcessActivity.class, bundle);
                }
            }
        });
        etSearch.setHint("请输入品牌名称");
        tvHint.setVisibility(View.GONE);
        flSearch.setVisibility(View.VISIBLE);
        setNameAdapter();
    }

    /**
     * 客户全称
     */
    private void initCustomer() {
        setTitle("客户全称", true);
        setTitleRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same adapter as brand mode is used, but the choice is returned under
                // "fullName".
                intent.putExtra("fullName", brandName);
                BrandNameActivity.this.setResult(RESULT_OK, intent);
                BrandNameActivity.this.finish();
            }
        });
        etSearch.setHint("请输入客户全称");
        tvHint.setVisibility(View.GONE);
        flSearch.setVisibility(View.VISIBLE);
        setAdapter();
    }

    /**
     * 品牌名称
     */
    private void initBrand() {
        setTitle("品牌名称", true);
        setTitleRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The choice is returned under "brand", which CheckRepeatActivity reads in
                // onActivityResult.
                intent.putExtra("brand", brandName);
                BrandNameActivity.this.setResult(RESULT_OK, intent);
                BrandNameActivity.this.finish();
            }
        });
        // The hint shows only until the first results arrive, because refreshData hides it.
        tvHint.setVisibility(View.VISIBLE);
        flSearch.setVisibility(View.VISIBLE);
        setAdapter();
    }

    /**
     * 搜索品牌
     *
     * @param condition 搜索条件
     */
    private void search(String condition) {
        // Any new query restarts paging, so later load-more calls continue from page 2 of the new
        // result.
        pageNum = 1;
        switch (mType) {
            case BRAND:
                mPresenter.refresh(condition, industry);
                break;
            case CUSTOMER:
                mPresenter.queryCompany(condition);
                break;
            // The default branch serves follow-record mode, querying customers as a refresh of
            // page 1.
            default:
                mPresenter.queryCustomer(true, pageNum+"", condition);
                break;
        }
    }

    /**
     * 选择客户的适配器
     */
    private void setNameAdapter(){
        mCustomerNameAdapter = new CustomerNameAdapter(R.layout.item_brand_choose);
        rvBrand.setAdapter(mCustomerNameAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mCustomerNameAdapter.setEmptyView(emptyView);
        // The empty view stays off until the first result arrives, so an untouched screen shows no
        // empty placeholder. onCustomerRefresh turns it on.
        mCustomerNameAdapter.isUseEmpty(false);
        mCustomerNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: the tapped row is marked chosen and every other row is cleared.
                // In a 5-row list, tapping position 2 leaves only row 2 chosen and stores its full
                // brand and customer id.
                for (int i = 0; i < mCustomerNameAdapter.getData().size(); i++) {
                    if (i == position) {
                        mCustomerNameAdapter.getData().get(i).setChoose(true);
                        brandName = mCustomerNameAdapter.getData().get(i).getFullBrand();
                        id = mCustomerNameAdapter.getData().get(i).getCustomerId() + "";
                    } else {
                        mCustomerNameAdapter.getData().get(i).setChoose(false);
                    }
                }
                mCustomerNameAdapter.notifyDataSetChanged();
            }
        });
        mCustomerNameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With totalPage 3, two load-more calls ask for pages 2 and 3, and the third call
                // ends load-more.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.queryCustomer(false,pageNum+"",etCondition);
                } else {
                    mCustomerNameAdapter.loadMoreEnd(true);
                }
            }
        }, rvBrand);
    }

    /**
     * 初始化loading显示
     */
    private void initLoading() {
        // Status 0 is set here and after each successful result. onError sets 3 for no network and
        // 2 for other errors.
        llLoading.setStatus(0);
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Repeats the request for the current mode. Customer mode reloads from page 1.
                switch (mType) {
                    case BRAND:
                        mPresenter.refresh(etCondition, industry);
                        break;
                    case CUSTOMER:
                        mPresenter.queryCompany(etCondition);
                        break;
                    case FOLLOW_RECORD:
                        pageNum = 1;
                        mPresenter.queryCustomer(true,pageNum+"",etCondition);
                        break;
                    default:
                        mPresenter.queryCompany();
                        break;
                }
            }
        });
    }

    // 初始化品牌适配器
    private void setAdapter() {
        mAdapter = new BrandChooseAdapter(R.layout.item_brand_choose);
        rvBrand.setAdapter(mAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // As in the customer adapter, the empty view is turned on only by refreshData, after a
        // real result.
        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same single-choice loop as the customer adapter, but it stores the item's
                // name and id.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (i == position) {
                        mAdapter.getData().get(i).setChoose(true);
                        brandName = mAdapter.getData().get(i).getName();
                        id = mAdapter.getData().get(i).getId() + "";
                    } else {
                        mAdapter.getData().get(i).setChoose(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pageNum < totalPage) {
                    pageNum++;
                    // Brand load-more sends only the page number. The presenter keeps the search
                    // text and industry of the first page.
                    mPresenter.loadMore(pageNum + "");
                } else {
                    mAdapter.loadMoreEnd(true);
                }
            }
        }, rvBrand);
    }

    /**
     * Pool list used only in BELONG_OCEAN mode. It has no load-more, and a tap stores only the
     * name, never an id.
     */
    private void setOceanAdapter() {
        mOceanAdapter = new BelongOceanAdapter(R.layout.item_brand_choose);
        rvBrand.setAdapter(mOceanAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mOceanAdapter.setEmptyView(emptyView);
        mOceanAdapter.isUseEmpty(false);
        mOceanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice through setCheck. Earlier picks are cleared, so brandName always
                // matches the one checked row.
                for (int i = 0; i < mOceanAdapter.getData().size(); i++) {
                    if (i == position) {
                        mOceanAdapter.getData().get(i).setCheck(true);
                        brandName = mOceanAdapter.getData().get(i).getName();
                    } else {
                        mOceanAdapter.getData().get(i).setCheck(false);
                    }
                }
                mOceanAdapter.notifyDataSetChanged();
            }
        });
    }

    // 刷新
    @Override
    public void refreshData(BrandChoose brandChoose) {
        // A successful reply hides the loading layout and the brand hint, and the empty view is
        // turned on so that a zero-item list shows it.
        llLoading.setStatus(0);
        tvHint.setVisibility(View.GONE);
        mAdapter.isUseEmpty(true);
        mAdapter.setNewData(brandChoose.getList());
        // Only the brand search pages on; the company search shows its first page alone.
        totalPage = mType.equals(BRAND) ? brandChoose.getTotalPage() : 0;
        // If the first page does not fill the screen, load-more is turned off and no page-2
        // request is made.
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    // 加载更多
    @Override
    public void loadMoreData(BrandChoose brandChoose) {
        // The footer is completed only when a load-more is in progress, and then the new page is
        // appended after the existing rows.
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreComplete();
        }
        mAdapter.addData(brandChoose.getList());
    }

    @Override
    public void onCustomerRefresh(CustomerList list, boolean isRefresh) {
        llLoading.setStatus(0);
        // isRefresh is true for search and reload, which replace the list and reset totalPage. It
        // is false for load-more, which appends.
        if (isRefresh) {
            mCustomerNameAdapter.isUseEmpty(true);
            mCustomerNameAdapter.setNewData(list.getList());
            totalPage = list.getTotalPage();
            mCustomerNameAdapter.disableLoadMoreIfNotFullPage();
        } else {
            if (mCustomerNameAdapter.isLoading()) {
                mCustomerNameAdapter.loadMoreComplete();
            }
            mCustomerNameAdapter.addData(list.getList());
        }
    }

    @Override
    public void onCompanyResult(ChildCompany company) {
        llLoading.setStatus(0);
        mOceanAdapter.isUseEmpty(true);
        mOceanAdapter.setNewData(company.getList());
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // A failed load-more lowers pageNum, so the retry asks for the same page. For example,
        // page 3 fails, pageNum goes back to 2, and the next load-more asks for 3 again. Each mode
        // creates only one of these two adapters, so at most one lowering happens.
        if (mAdapter != null && mAdapter.isLoading()) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
        if (mCustomerNameAdapter != null && mCustomerNameAdapter.isLoading()) {
            pageNum--;
            mCustomerNameAdapter.loadMoreFail();
        }
        // The message is always shown. Then the loading layout is set to status 3 for "noNetwork"
        // and to status 2 for any other code.
        showToast(errorMsg);
        switch (errorCode) {
            case "noNetwork":       // 无网络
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
