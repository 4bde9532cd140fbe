/*
 * Backs a list screen whose presenter methods each send one request to the CRM gateway and hand
 * the result to the bound view. Every method except refresh shows the loading indicator and
 * dismisses it in both callbacks; refresh shows none and only echoes its isRefresh flag back with
 * the data. Each chain composes the view's bindToLife transformer, then either DefaultTransformer
 * or explicit io and main-thread scheduling. getInfoDetail differs from the rest because a
 * successful reply opens AddCustomerActivity through toAddCustomerAty instead of calling the view.
 * No state is kept between calls.
 */
package com.example.boleme.presenter.customer;

import android.support.v4.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.customer.PopInfoList;
import com.example.boleme.model.request.BaseRequest;
import com.example.boleme.model.request.CustomerInfoRequest;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.utils.AppManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Map;

/**
 * Description : 线索池页面
 */
public class CustomerInfoPresenterImpl extends BasePresenter<CustomerInfoContract.CustomerInfoView> implements CustomerInfoContract.CustomerInfoPresenter {

    public CustomerInfoPresenterImpl(CustomerInfoContract.CustomerInfoView view) {
        super(view);
    }

    /**
     * Builds the list query from positional strings, so callers must pass at least seven values in
     * this order: industry, area, source, type, pageSize, pageNum, sort. Fewer values throw
     * ArrayIndexOutOfBoundsException, and any after the seventh are ignored. For example,
     * refresh(true, a, b, c, d, 20, 1, s) sets pageSize to 20 and pageNum to 1, and the reply
     * reaches refreshData with isRefresh true.
     */
    @Override
    public void refresh(final boolean isRefresh, String... data) {//刷新数据
        CustomerInfoRequest request = new CustomerInfoRequest();
        request.setIndustry(data[0]);
        request.setArea(data[1]);
        request.setSource(data[2]);
        request.setType(data[3]);
        request.setPageSize(data[4]);
        request.setPageNum(data[5]);
        request.setSort(data[6]);

        // No showLoading was called here, so neither callback touches the loading indicator.
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getCustomerInfo(request)
                .compose(mView.<CustomerInfo>bindToLife())
                .compose(DefaultTransformer.<CustomerInfo>transform())
                .subscribeWith(new ApiSubscriber<CustomerInfo>() {
                    @Override
                    public void onNext(CustomerInfo ocean) {
                        if (isViewAttached()) {
                            mView.refreshData(ocean, isRefresh);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Sends the rob request for one id with io and main-thread scheduling, and passes the
     * BaseEntity reply to robResult while the view is attached.
     */
    @Override
    public void robCustomerInfo(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .robCustomerInfo(request)
                .compose(mView.<BaseEntity>bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity ocean) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.robResult(ocean);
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
     * The service call takes no arguments; the PopInfoList reply goes to onPoolResult while the
     * view is attached.
     */
    @Override
    public void getInfoPool() {
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getInfoPool()
                .compose(mView.<PopInfoList>bindToLife())
                .compose(DefaultTransformer.<PopInfoList>transform())
                .subscribeWith(new ApiSubscriber<PopInfoList>() {
                    @Override
                    public void onNext(PopInfoList list) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onPoolResult(list);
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
     * Loads the filter box options. The BaseRequest carries only the IsOcean flag set to the
     * string 0, and the CustomerChoose reply goes to setChooseData.
     */
    @Override
    public void getChoose() {//获取框数据
        mView.showLoading();
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setIsOcean("0");
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getInfoChoose(baseRequest)
                .compose(mView.<CustomerChoose>bindToLife())
                .compose(DefaultTransformer.<CustomerChoose>transform())
                .subscribeWith(new ApiSubscriber<CustomerChoose>() {
                    @Override
                    public void onNext(CustomerChoose homeEntity) {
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
     * Fetches the full InfoDetail for a customer id. While the view is still attached, it opens
     * the add-customer screen with that record instead of handing the data to the view.
     */
    @Override
    public void getInfoDetail(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.crm.example/crm/api/").createService(ApiService.class)
                .getInfoDetail(request)
                .compose(mView.<InfoDetail>bindToLife())
                .compose(DefaultTransformer.<InfoDetail>transform())
                .subscribeWith(new ApiSubscriber<InfoDetail>() {
                    @Override
                    public void onNext(InfoDetail list) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            toAddCustomerAty(list);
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
     * Packs the navigation extras into an ArrayMap: type as the boxed Integer 4, and customer as
     * the InfoDetail itself, which must be Serializable for put to compile. AppManager.jump then
     * targets AddCustomerActivity with that map.
     */
    private void toAddCustomerAty(InfoDetail infoDetail) {
        Map<String, Serializable> map = new ArrayMap<>();
        map.put("type", 4);
        map.put("customer", infoDetail);
        AppManager.jump(AddCustomerActivity.class, map);
    }
}
