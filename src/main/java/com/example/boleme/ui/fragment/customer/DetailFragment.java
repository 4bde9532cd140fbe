/*
 * Shows one customer's detail page: profile fields, a set of follow-up action values and a list of
 * contacts. The customer id must be stored through getCustomerId before fetchData, a reload or a
 * pull-to-refresh runs, since each of these passes it to the presenter's refresh. The presenter
 * answers through refreshData or onError. A LoadingLayout switches between the loading, content,
 * error and no-network states. An EventBus event posted after an edit triggers an automatic
 * refresh, and the edit button hands the last loaded DetailList to the presenter.
 */
package com.example.boleme.ui.fragment.customer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseLazyFragment;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.presenter.customer.DetailContract;
import com.example.boleme.presenter.customer.DetailPresenterImpl;
import com.example.boleme.ui.adapter.customer.ContactDetailAdapter;
import com.example.boleme.ui.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailFragment extends BaseLazyFragment<DetailPresenterImpl> implements DetailContract.DetailView{
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_customer_content)
    TextView tvCustomerContent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.tv_child_company)
    TextView tvChildCompany;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_meet)
    TextView tvMeet;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_dinner)
    TextView tvDinner;
    @BindView(R.id.tv_send_flower)
    TextView tvSendFlower;
    @BindView(R.id.tv_office)
    TextView tvOffice;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_submit_plan)
    TextView tvSubmitPlan;
    @BindView(R.id.tv_deal)
    TextView tvDeal;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_advertise)
    TextView tvAdvertise;
    @BindView(R.id.rv_customer)
    RecyclerView rvCustomer;
    @BindView(R.id.tv_executor_tel)
    TextView tvTel;
    @BindView(R.id.tv_attitude)
    TextView tvAttitude;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    @BindView(R.id.tv_duty_person)
    TextView tvDutyPerson;
    @BindView(R.id.tv_duty_department)
    TextView tvDutyDepartment;
    @BindView(R.id.ll_tel)
    LinearLayout llTel;

    /**
     * The adapter's item count is what onError checks to decide whether to cover the page with an
     * error state.
     */
    private ContactDetailAdapter mAdapter;
    /**
     * Null until getCustomerId is called; every refresh request sends whatever value is held here.
     */
    private String customerId;
    /**
     * Holds the last successful response and stays null until refreshData has run once; the edit
     * button passes it on as is.
     */
    private DetailList detailList;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail;
    }

    @Override
    protected DetailPresenterImpl createPresenter() {
        return new DetailPresenterImpl(this);
    }

    @Override
    protected void init() {
        // 4: loading state
        llLoading.setStatus(4);
        // The reload button on the error and no-network states shows loading again and then
        // repeats the same fetch.
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
                                          @Override
                                          public void onReload(View v) {
                                              llLoading.setStatus(4);
                                              fetchData();
                                          }
                                      });
        // Load-more is turned off, so the only gesture is pull-down refresh, which asks again for
        // the same customer id.
        srlRefresh.setEnableLoadmore(false);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refresh(customerId);
            }
        });
        // Registering here lets onEvent receive MsgEvent posts from other screens.
        EventBus.getDefault().register(this);
        rvCustomer.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ContactDetailAdapter(R.layout.item_frag_detail);
        rvCustomer.setAdapter(mAdapter);
    }

    @Override
    public void refreshData(DetailList list) {
        // 0: success state
        llLoading.setStatus(0);
        // finishRefresh is called only when the pull indicator is active, because refreshData also
        // answers fetchData and reload requests that never started it.
        if(srlRefresh.isRefreshing()){
            srlRefresh.finishRefresh();
        }
        this.detailList = list;
        DetailList.CustomerBean contact = list.getCustomer();
        String area = contact.getArea();
        // replace removes every 市 (city) character in the string, not just a trailing one; for
        // example 北京市 becomes 北京.
        if(area != null && area.contains("市")){
            area = area.replace("市","");
        }
        String attribute = contact.getAttribute();
        // The attribute value 直客 (direct client) is blanked, so it is left out of the bracket
        // text; any other value is appended after the area.
        if(attribute.equals("直客")){
            attribute = "";
        }
        // A headquarters flag of "1" adds 全国投放 (nationwide) inside the brackets. For example,
        // brand X, area 北京 and a blanked attribute give X（全国投放北京）; any other flag gives X（北京）.
        if(contact.getHeadquarters().equals("1")){
            tvBrandName.setText(contact.getBrand()+"（全国投放"+area+attribute+"）");
        }else {
            tvBrandName.setText(contact.getBrand()+"（"+area+attribute+"）");
        }

        tvFullName.setText(contact.getCustomerCompany());
        tvIndustry.setText("所属行业："+contact.getIndustry());
        tvCustomerContent.setText(contact.getCustomerSummary().trim());
        tvAddress.setText(contact.getCompanyAddress());
        tvSource.setText("客户来源："+contact.getSource());
        tvLevel.setText(contact.getLevel());
        tvMoney.setText(contact.getExpectMoney());
        tvFollowStatus.setText(contact.getFollowStatus());
        tvChildCompany.setText(contact.getOrganizationId());
        tvUpdateTime.setText(contact.getUpdateTime());
        tvCreateTime.setText(contact.getCreateTime());
        // The phone row is hidden when the phone is null or empty; the text is still set, so the
        // row shows the current value once it becomes visible again.
        llTel.setVisibility(TextUtils.isEmpty(contact.getPhone()) ? View.GONE : View.VISIBLE);
        tvTel.setText(contact.getPhone());

        DetailList.ActionBean action = list.getAction();
        tvMeet.setText(action.getMeet());
        tvWx.setText(action.getWechat());
        tvDinner.setText(action.getDinner());
        tvSendFlower.setText(action.getGifts());
        tvHome.setText(action.getHome());

        tvDutyPerson.setText(contact.getUserName());
        tvDutyDepartment.setText(contact.getDepartment());

        tvOffice.setText(action.getOffice());
        tvSubmitPlan.setText(action.getSubmitPlan());
        tvDeal.setText(action.getDeal());
        tvIntroduce.setText(action.getIntroduce());
        tvAdvertise.setText(action.getAdvertisement());
        tvAttitude.setText(contact.getAttitude());


        // setNewData replaces the contact list rather than appending to it, so repeated refreshes
        // don't duplicate rows.
        mAdapter.setNewData(list.getContacts());
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // The refresh indicator is stopped and the message is shown on every error, whatever the
        // current state of the page.
        if(srlRefresh.isRefreshing()){
            srlRefresh.finishRefresh();
        }
        showToast(errorMsg);
        // An error covers the page only when no contacts are displayed, otherwise the old content
        // stays. Because only the contact list is checked, a customer whose last load had no
        // contacts also switches to the error state.
        if(mAdapter.getData().size() == 0){
            // The code "noNetwork" selects the no-network state (3); any other code selects the
            // generic error state (2).
            switch (errorCode){
                case "noNetwork":
                    // 3: no network state
                    llLoading.setStatus(3);
                    break;
                default:
                    // 2: error state
                    llLoading.setStatus(2);
                    break;
            }
        }
    }

    /**
     * Also called by the reload listener; it sends the currently stored customerId to the
     * presenter.
     */
    @Override
    public void fetchData() {
        mPresenter.refresh(customerId);
    }

    /**
     * Only stores the id used by all later requests; it starts no request itself.
     */
    public void getCustomerId(String customerId) {
       this.customerId = customerId;
    }

    /**
     * Only a MsgEvent with request 1 and type 10 reacts. autoRefresh shows the pull indicator and
     * fires the refresh listener set in init, which calls the presenter.
     */
    @Subscribe
    public void onEvent(MsgEvent msg){
        // refresh after the customer has been edited
        if(msg.getRequest() == 1 && msg.getType() == 10){
            srlRefresh.autoRefresh();
        }
    }

    /**
     * If tapped before the first successful load, detailList is still null when it is passed to
     * the presenter.
     */
    @OnClick(R.id.tv_edit)
    public void onViewClicked() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_bj","客户_客户详情_详情_编辑");
        mPresenter.toAddCustomer(detailList);
    }
}
