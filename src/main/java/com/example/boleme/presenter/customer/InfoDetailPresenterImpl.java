/*
 * Drives an info detail view through six server calls: loading the record, the robCustomerInfo,
 * delInfo, transferToPool and transferInfoToOther endpoints, and a more-detail lookup. refresh
 * stores the customer id in a field, and delInfo, transfer and transferToOther build their
 * requests from that stored id, so refresh has to run before them. robCustomerInfo and getInfoMore
 * take their ids as arguments instead. Each method builds a new Retrofit service, and every method
 * that shows loading dismisses it on both success and error.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.request.RecordEditRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InfoDetailPresenterImpl extends BasePresenter<InfoDetailContract.InfoDetailView> implements InfoDetailContract.InfoDetailPresenter {

    /**
     * Id of the customer last passed to refresh. It is null until then, and in that case delInfo,
     * transfer and transferToOther pass null to setCustomersId.
     */
    private String customerId;

    public InfoDetailPresenterImpl(InfoDetailContract.InfoDetailView view) {
        super(view);
    }

    @Override
    public void refresh(final String customerId) {
        // The id is stored before the request, so the later actions target this customer even if
        // the load fails.
        this.customerId = customerId;
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        // No loading indicator is used here. This chain uses DefaultTransformer, while the action
        // methods below set the io and main-thread schedulers directly.
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .getInfoDetail(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<InfoDetail>() {
                    @Override
                    public void onNext(InfoDetail list) {
                        if (isViewAttached()) {
                            mView.refreshData(list);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                });

    }

    @Override
    public void robCustomerInfo(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .robCustomerInfo(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            // dealResult is shared with delInfo, so the view receives the same
                            // callback for both actions and cannot tell them apart by method.
                            mView.dealResult(ocean);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void delInfo() {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .delInfo(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.dealResult(ocean);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void getInfoMore(String... data) {
        RecordEditRequest request = new RecordEditRequest();
        String id = data[0];
        // isOcean
        String isOcean = data[1];
        request.setId(id);
        request.setIsOcean(isOcean);
        mView.showLoading();
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .getInfoMoreDetail(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<MoreDetail>() {
                    @Override
                    public void onNext(MoreDetail detail) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onMoreResult(detail);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void transfer() {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .transferToPool(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onTransferResult(ocean);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void transferToOther(String transferId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        request.setTransId(transferId);
        mView.showLoading();
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .transferInfoToOther(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onOtherResult(ocean);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }
}
