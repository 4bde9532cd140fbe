/*
 * Drives the customer detail screen, where each public method sends one request to the CRM gateway
 * and reports the outcome to the bound view. Every method except clear shows the loading indicator
 * before the request and dismisses it in both the success and the error callback. Each chain
 * composes the view's bindToLife transformer, and threading comes either from DefaultTransformer
 * or from explicit io and main-thread schedulers. The only shared state is customerId: refresh
 * records it and transToOther later sends it, so a transfer to another owner depends on an earlier
 * refresh.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerDetail;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.model.request.RecordEditRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description : 客户详情页面
 */
public class CustomerDetailPresenterImpl extends BasePresenter<CustomerDetailContract.CustomerDetailView> implements CustomerDetailContract.CustomerDetailPresenter {

    /**
     * Id from the most recent refresh call, read only by transToOther; it stays null until refresh
     * has run at least once.
     */
    private String customerId;

    public CustomerDetailPresenterImpl(CustomerDetailContract.CustomerDetailView view) {
        super(view);
    }

    /**
     * Loads the CustomerDetail for an id and remembers that id for later transfers. Scheduling and
     * response handling come from DefaultTransformer, and the result reaches refreshData only
     * while the view is attached.
     */
    @Override
    public void refresh(final String customersId) {
        // Stored before the request goes out, so transToOther uses this id even when the detail
        // load itself fails.
        customerId = customersId;
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customersId);
        mView.showLoading();
        // A new Retrofit service is built on each call, with bindToLife composed ahead of
        // DefaultTransformer.
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getCustomerDetail(request)
                .compose(mView.<CustomerDetail>bindToLife())
                .compose(DefaultTransformer.<CustomerDetail>transform())
                .subscribeWith(new ApiSubscriber<CustomerDetail>() {
                    @Override
                    public void onNext(CustomerDetail ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.refreshData(ocean);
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
     * Sends the transferToOcean request for the given id, subscribing on the io scheduler and
     * observing on the Android main thread, then passes the BaseEntity reply to onTransferResult.
     */
    @Override
    public void transferToOcean(String customersId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customersId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .transferToOcean(request)
                .compose(mView.<BaseEntity>bindToLife())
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
                        mView.onTransferResult(baseEntity);
                    }
                });
    }

    /**
     * Same flow as transferToOcean, but it calls delCustomer and reports through onDelResult. The
     * id comes from the argument, not from the stored field.
     */
    @Override
    public void delCustomer(String customersId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customersId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .delCustomer(request)
                .compose(mView.<BaseEntity>bindToLife())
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
                        mView.onDelResult(baseEntity);
                    }
                });
    }

    /**
     * Fetches the DetailList for an id. The parameter shadows the customerId field, so this call
     * leaves the id that transToOther sends unchanged.
     */
    @Override
    public void getDetail(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getDetail(request)
                .compose(mView.<DetailList>bindToLife())
                .compose(DefaultTransformer.<DetailList>transform())
                .subscribeWith(new ApiSubscriber<DetailList>() {
                    @Override
                    public void onNext(DetailList ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onDetailResult(ocean);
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
     * Looks up MoreDetail by record id. Unlike the other calls, it builds a RecordEditRequest
     * through setId rather than a customer request.
     */
    @Override
    public void getMore(String id) {
        RecordEditRequest request = new RecordEditRequest();
        request.setId(id);
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getMoreDetail(request)
                .compose(mView.<MoreDetail>bindToLife())
                .compose(DefaultTransformer.<MoreDetail>transform())
                .subscribeWith(new ApiSubscriber<MoreDetail>() {
                    @Override
                    public void onNext(MoreDetail ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onMoreResult(ocean);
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
     * Sends the stored customerId together with the given transId to transferDetailToOther. The
     * customer comes from the field that refresh set, not from an argument, so before any refresh
     * the request carries null as its customer id.
     */
    @Override
    public void transToOther(String transId) {//转让
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        request.setTransId(transId);

        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .transferDetailToOther(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onTransOtherResult(ocean);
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
     * Marks a message read on the home message service, which is built from a different base
     * address and HomeApiService. No loading indicator is shown, and the outcome is not passed on
     * to the view.
     */
    @Override
    public void clear(String messageId) {
        // HomeMapParameter builds the request parameters from the message id.
        new RetrofitUtils("http://app.crm.example/blm/").createService(HomeApiService.class)
                .markMessageRead(HomeMapParameter.getRederMessage(messageId))
                .compose(mView.<MessageModel>bindToLife())
                .compose(DefaultTransformer.<MessageModel>transform())
                .subscribeWith(new ApiSubscriber<MessageModel>() {
                    @Override
                    public void onNext(MessageModel messageModel) {

                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {

                    }
                });
    }
}
