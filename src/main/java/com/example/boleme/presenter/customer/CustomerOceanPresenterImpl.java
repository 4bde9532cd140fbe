/*
 * Presenter for the customer ocean screen. It builds request objects from the view's filters and
 * paging, sends them through Retrofit services, and hands results or error codes back to the view
 * passed to the constructor, reached as mView. Each network call chains the view's bindToLife
 * transformer and then either DefaultTransformer or explicit io/main-thread schedulers before
 * subscribing with an ApiSubscriber. robCustomer and getChoose show a loading indicator first and
 * dismiss it on both success and error. popChooseEventClick makes no request; it only reports
 * filter-menu taps to the Umeng analytics agent.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerOcean;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.model.request.BaseRequest;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CustomerOceanPresenterImpl extends BasePresenter<CustomerOceanContract.CustomerOceanView> implements CustomerOceanContract.CustomerOceanPresenter {

    public CustomerOceanPresenterImpl(CustomerOceanContract.CustomerOceanView view) {
        super(view);
    }

    /**
     * Fetches one page of ocean customers. Paging numbers travel as strings, so pageIndex 3 with
     * pageSize 20 becomes pageNum "3" and pageSize "20". isRefresh is not sent; it is captured for
     * the callback so the view learns which kind of load produced the data.
     */
    @Override
    public void refresh(CustomerListRequest.CustomerBean customer, CustomerListRequest.ActionBean action, int pageSize, int pageIndex, final String sort,
                        final boolean isRefresh) {
        CustomerListRequest request = new CustomerListRequest();
        request.setCustomer(customer);
        request.setAction(action);
        request.setPageNum(pageIndex + "");
        request.setPageSize(pageSize + "");
        request.setSort(sort);

        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getOceanData(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerOcean>transform())
                .subscribeWith(new ApiSubscriber<CustomerOcean>() {
                    @Override
                    public void onNext(CustomerOcean homeEntity) {
                        // A response that arrives after the view has detached is dropped instead
                        // of delivered.
                        if (isViewAttached()) {
                            mView.refreshData(homeEntity,isRefresh);

                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        // The error code and message from ApiSubscriber go to the view unchanged.
                        mView.onError(errorCode, errorMsg);
                    }

                });
    }




    /**
     * Claims the customer with the given id from the ocean. The loading indicator is shown before
     * the request and dismissed in each callback, so whichever callback runs clears it.
     */
    @Override
    public void robCustomer(String id) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(id);
        mView.showLoading();
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .robCustomer(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        // The raw BaseEntity is passed on, and the view decides what the claim
                        // result means.
                        mView.robCustomerResult(baseEntity);
                    }
                });
    }

    /**
     * Uses HomeApiService on a different base URL from the CRM calls, with parameters built from
     * the id by HomeMapParameter.getRederMessage.
     */
    @Override
    public void clear(String id) {
        // Marks the message as read; the result is not used
        new RetrofitUtils("http://app.example/blm/")
                .createService(HomeApiService.class)
                .markMessageRead(HomeMapParameter.getRederMessage(id))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<MessageModel>transform())
                .subscribeWith(new ApiSubscriber<MessageModel>() {
                    // Both callbacks are empty, so neither success nor failure reaches the view.
                    @Override
                    protected void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNext(MessageModel homeEntity) {

                    }
                });
    }


    /**
     * Loads the filter options for the ocean screen. The isOcean flag "1" is what separates this
     * from the same getChooseData call that CustomerPresenterImpl makes with "0".
     */
    @Override
    public void getChoose() {
        mView.showLoading();
        BaseRequest request = new BaseRequest();
        request.setIsOcean("1");
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getChooseData(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerChoose>transform())
                .subscribeWith(new ApiSubscriber<CustomerChoose>() {
                    @Override
                    public void onNext(CustomerChoose homeEntity) {
                        // Loading is dismissed before the attachment check, so the indicator is
                        // cleared even when the data itself is discarded.
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.setChooseData(homeEntity);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }

                });
    }


    /**
     * Reports which filter item was tapped. Labels must match exactly, and any other text falls to
     * the default branch and logs nothing. A null label throws NullPointerException, because a
     * switch on a String calls hashCode.
     */
    @Override
    public void popChooseEventClick(String textItem) {
        switch (textItem) {
            case "所属公海":
                // Each event pairs an id with the opensea_ prefix and a label of the form
                // 客户公海_筛选_<item>. This keeps ocean filter taps apart from the customer_ events
                // sent by CustomerPresenterImpl.
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_ssgh", "客户公海_筛选_所属公海");
                break;
            case "区域":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_qy", "客户公海_筛选_区域");
                break;
            case "客户级别":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_khjb", "客户公海_筛选_客户级别");
                break;
            case "客户来源":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_khly", "客户公海_筛选_客户来源");
                break;
            case "客户属性":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_khsx", "客户公海_筛选_客户属性");
                break;
            case "所属行业":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sshy", "客户公海_筛选_所属行业");
                break;
            case "新潮子公司":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_zgs", "客户公海_筛选_新潮子公司");
                break;
            case "跟进状态":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_gjzt", "客户公海_筛选_跟进状态");
                break;
            case "对我媒体态度":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_dwmttd", "客户公海_筛选_对我媒体态度");
                break;
            case "实际跟进时间":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sjgjsj", "客户公海_筛选_实际跟进时间");
                break;
            case "附件":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_fj", "客户公海_筛选_附件");
                break;
            case "见面":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_jm", "客户公海_筛选_见面");
                break;
            case "加微信":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_jwx", "客户公海_筛选_加微信");
                break;
            case "吃饭":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_cf", "客户公海_筛选_吃饭");
                break;
            case "送花":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sh", "客户公海_筛选_送花");
                break;
            case "办公室安屏":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_bgsap", "客户公海_筛选_办公室安屏");
                break;
            case "家安屏":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_jap", "客户公海_筛选_家安屏");
                break;
            case "提交方案":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_tjfa", "客户公海_筛选_提交方案");
                break;
            case "成交":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_cj", "客户公海_筛选_成交");
                break;
            case "转介绍":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_zjs", "客户公海_筛选_转介绍");
                break;
            case "送广告":
                MobclickAgent.onEvent(MyApplication.AppContext, "opensea_sgg", "客户公海_筛选_送广告");
                break;
            // Menu labels not listed above are ignored.
            default:
                break;

        }
    }
}
