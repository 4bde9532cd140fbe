/*
 * Loads one customer's data from the CRM API and sends claim, delete and transfer actions for that
 * customer, reporting each outcome to the view. Each public method builds a request object,
 * creates a new Retrofit service for the base URL, binds the call to the view's lifecycle with
 * bindToLife, and routes the response to a matching view callback or to onError. Threading comes
 * either from DefaultTransformer.transform() or from explicit
 * subscribeOn(io)/observeOn(mainThread). The only shared state is customerId: refresh stores it
 * and transToOther reads it, so refresh has to run before a transfer. Every method except refresh
 * shows a loading indicator first and dismisses it in both onNext and onError.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.customer.OceanDetail;
import com.example.boleme.model.request.RecordEditRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OceanDetailPresenterImpl extends BasePresenter<OceanDetailContract.OceanDetailView> implements OceanDetailContract.OceanDetailPresenter {


    /**
     * Written only by refresh and read only by transToOther; it stays null until the first
     * refresh.
     */
    private String customerId;

    public OceanDetailPresenterImpl(OceanDetailContract.OceanDetailView mView) {
        super(mView);
    }

    /**
     * Loads the customer's main detail without a loading indicator. The result reaches refreshData
     * only while the view is attached, and failures go straight to onError.
     */
    @Override
    public void refresh(String customerId) {
        // Stored before the request is sent, so a later transToOther uses this id even if this
        // load fails.
        this.customerId = customerId;
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        // A new RetrofitUtils and service are built on every call. bindToLife is composed before
        // the transformer so the subscription is tied to the view's lifecycle.
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .getOceanDetail(request)
                .compose(mView.<OceanDetail>bindToLife())
                .compose(DefaultTransformer.<OceanDetail>transform())
                .subscribeWith(new ApiSubscriber<OceanDetail>() {
                    @Override
                    public void onNext(OceanDetail list) {
                        if (isViewAttached()) {
                            mView.refreshData(list);
                        }

                    }

                    @Override
                    protected void onError(String code,String msg) {
                        mView.onError(code,msg);
                    }
                });
    }

    /**
     * Sends the claim request for the given id; this id is not stored. Network work runs on the io
     * scheduler and callbacks run on the main thread, where the view methods are called.
     */
    @Override
    public void robCustomer(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        // Shown before subscribing; both callbacks dismiss it, so the indicator clears whichever
        // way the call ends.
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .robCustomer(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        mView.robCustomerResult(baseEntity);
                    }
                });

    }

    /**
     * Wraps the id in a RecordEditRequest rather than a RobCustomerRequest, fetches the extra
     * detail, and passes it to onMoreResult.
     */
    @Override
    public void getOceanMore(String id) {
        RecordEditRequest editRequest=new RecordEditRequest();
        editRequest.setId(id);
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .getOceanMoreDetail(editRequest)
                .compose(mView.<MoreDetail>bindToLife())
                .compose(DefaultTransformer.<MoreDetail>transform())
                .subscribeWith(new ApiSubscriber<MoreDetail>() {
                    @Override
                    public void onNext(MoreDetail detail) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onMoreResult(detail);
                        }

                    }

                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }
                });
    }

    /**
     * Sends the delete request for the given id and reports the server's BaseEntity through
     * onDelResult while the view is attached.
     */
    @Override
    public void delOceanCustomer(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .delOcean(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onDelResult(ocean);
                        }

                    }

                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }
                });

    }

    /**
     * Transfers the customer last loaded by refresh to the target given by transferId.
     */
    @Override
    public void transToOther(String transferId) {
        RobCustomerRequest request = new RobCustomerRequest();
        // Comes from the field set by refresh, not from an argument, so both ids must be valid
        // when this is called.
        request.setCustomersId(customerId);
        request.setTransId(transferId);
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .transferOceanToOther(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onTransResult(ocean);
                        }

                    }

                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }
                });
    }

    /**
     * Fetches the detail list for the given id and hands it to onDetailResult; unlike refresh, it
     * does not change the stored customerId.
     */
    @Override
    public void getDetail(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .getDetail(request)
                .compose(mView.<DetailList>bindToLife())
                .compose(DefaultTransformer.<DetailList>transform())
                .subscribeWith(new ApiSubscriber<DetailList>() {
                    @Override
                    public void onNext(DetailList list) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onDetailResult(list);
                        }

                    }

                    @Override
                    protected void onError(String code,String msg) {
                        mView.dismissLoading();
                        mView.onError(code,msg);
                    }
                });


    }

}
