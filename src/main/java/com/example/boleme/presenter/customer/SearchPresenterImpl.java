/*
 * Drives the customer search screen. It loads pages of the user's own customers, searched
 * customers, ocean customers and info-center entries, claims a customer or an info entry, and
 * opens the add-customer screen from an info entry's details. Every call builds a request object,
 * creates an ApiService from RetrofitUtils with the same base URL, and subscribes with an
 * ApiSubscriber that forwards the result, or the error code and message, to the view. List calls
 * compose bindToLife and then DefaultTransformer, while the two claim calls set their schedulers
 * themselves. The presenter keeps no state beyond the view held by BasePresenter.
 */
package com.example.boleme.presenter.customer;

import android.support.v4.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.customer.CustomerOcean;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.request.CustomerInfoRequest;
import com.example.boleme.model.request.CustomerListRequest;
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

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView>
        implements SearchContract.SearchPresenter {


    public SearchPresenterImpl(SearchContract.SearchView baseView) {
        super(baseView);
    }

    // 获取自己的客户
    @Override
    public void refreshCustomer(String keyWord, int pageSize, int num, final boolean tag, String can) {
        CustomerListRequest listRequest = new CustomerListRequest();
        // An empty CustomerBean is still attached, so the request holds a customer object with no
        // fields set here; searchMyCustomer fills in its userId.
        CustomerListRequest.CustomerBean bean = new CustomerListRequest.CustomerBean();
        listRequest.setCustomer(bean);
        // Numbers become strings by concatenation; for example, num 1 gives "1".
        listRequest.setPageNum(num + "");
        // can is sent as the list type, and keyWord becomes the search condition.
        listRequest.setType(can);
        listRequest.setPageSize(pageSize + "");
        listRequest.setCondition(keyWord);
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getCustomerList(listRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerList>transform())
                .subscribeWith(new ApiSubscriber<CustomerList>() {
                    @Override
                    public void onNext(CustomerList customerList) {
                        // tag comes back to the view unchanged with the page; results are dropped
                        // if the view has detached.
                        if (isViewAttached()){
                            mView.onCustomerRefresh(customerList, tag);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    // 搜索客户
    @Override
    public void searchMyCustomer(String name, int size, int num, final boolean tag, String type, String userId, String token) {
        CustomerListRequest listRequest = new CustomerListRequest();
        CustomerListRequest.CustomerBean bean = new CustomerListRequest.CustomerBean();
        // userId is set both on the nested customer bean and on the request itself, while token
        // travels only on the request.
        bean.setUserId(userId);
        listRequest.setCustomer(bean);
        listRequest.setPageNum(num + "");
        listRequest.setType(type);
        listRequest.setUserId(userId);
        listRequest.setToken(token);
        listRequest.setPageSize(size + "");
        listRequest.setCondition(name);
        // tag decides whether a loading indicator is shown. dismissLoading runs on both paths
        // below whatever tag was, and tag is also handed back with the results.
        if (tag){
            mView.showLoading();
        }
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .searchMyCustomer(listRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerList>transform())
                .subscribeWith(new ApiSubscriber<CustomerList>() {
                    @Override
                    public void onNext(CustomerList customerList) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onCustomerRefresh(customerList, tag);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    @Override
    public void refreshOcean(String keyWord, int pageSize, int num, final boolean tag) {
        CustomerListRequest listRequest = new CustomerListRequest();
        CustomerListRequest.CustomerBean bean = new CustomerListRequest.CustomerBean();
        // Unlike refreshCustomer, no type is set here; the empty customer bean is attached the
        // same way.
        listRequest.setCustomer(bean);
        listRequest.setPageNum(num + "");
        listRequest.setPageSize(pageSize + "");
        listRequest.setCondition(keyWord);
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getOceanData(listRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerOcean>transform())
                .subscribeWith(new ApiSubscriber<CustomerOcean>() {
                    @Override
                    public void onNext(CustomerOcean customerList) {
                        if (isViewAttached()) {
                            mView.onOceanRefresh(customerList, tag);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    @Override
    public void robCustomer(String customerId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        // Loading stays up until onNext or onError dismisses it.
        mView.showLoading();
        // This chain does not use DefaultTransformer. It runs the call on the io scheduler,
        // observes it on the Android main thread, and passes the BaseEntity to the view as
        // received.
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .robCustomer(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseEntity>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        mView.dismissLoading();
                        mView.onRobResult(entity);
                    }
                });
    }

    // 信息中心数据
    @Override
    public void refreshInfo(String keyWord, int pageSize, int num,boolean tag) {
        // Info-center requests carry only paging and the keyword condition, with no customer bean
        // or type.
        CustomerInfoRequest infoRequest = new CustomerInfoRequest();
        infoRequest.setPageSize(pageSize + "");
        infoRequest.setPageNum(num + "");
        infoRequest.setCondition(keyWord);
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getCustomerInfo(infoRequest)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<CustomerInfo>transform())
                .subscribeWith(new ApiSubscriber<CustomerInfo>() {
                    @Override
                    public void onNext(CustomerInfo customerInfo) {
                        if (isViewAttached()) {
                            // tag is captured without final, which compiles because it is never
                            // reassigned.
                            mView.onInfoRefresh(customerInfo, tag);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    @Override
    public void robCustomerInfo(String customerId) {
        // Same claim flow as robCustomer, but through robCustomerInfo; the result goes to
        // onInfoRobResult only while the view is attached.
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .robCustomerInfo(request)
                .compose(mView.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            mView.onInfoRobResult(baseEntity);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    @Override
    public void getInfoDetail(String customerId) {
        // The claim request type is reused here just to carry the customer id.
        final RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        mView.showLoading();
        new RetrofitUtils("http://gateway.example/crm/api/").createService(ApiService.class)
                .getInfoDetail(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<InfoDetail>transform())
                .subscribeWith(new ApiSubscriber<InfoDetail>() {
                    @Override
                    public void onNext(InfoDetail detail) {
                        mView.dismissLoading();
                        if (isViewAttached()) {
                            // The details are not given to the view; they are passed on to open
                            // the add-customer screen.
                            toAddCustomerAty(detail);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.onError(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Packs the details into a map of Serializable values for AppManager.jump. The integer 4 under
     * "type" is autoboxed, and "customer" holds the InfoDetail, which must be Serializable for
     * this put to compile. ArrayMap from the support library keeps these two entries in compact
     * arrays.
     */
    private void toAddCustomerAty(InfoDetail detail) {
        Map<String, Serializable> map = new ArrayMap<>();
        map.put("type", 4);
        map.put("customer", detail);
        AppManager.jump(AddCustomerActivity.class, map);
    }
}
