/*
 * Loads one user's customer list two ways: a plain paged fetch, and a keyword search with a sort
 * order. Both methods build a request object and send it through a Retrofit service at the CRM
 * gateway base URL. The stream is bound to the view's lifecycle and passed through
 * DefaultTransformer. A CustomerList result goes to the view's refreshData, and a failure goes to
 * onError with its code and message.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.request.CustomerListRequest;
import com.example.boleme.model.request.HomeCustomListRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.RetrofitUtils;

public class SelectCustomImpl extends BasePresenter<SelectCustomContract.SelectCustomView> implements SelectCustomContract.SelectCustomPresenter {

    public SelectCustomImpl(SelectCustomContract.SelectCustomView view) {
        super(view);
    }

    @Override
    public void getData(int page, int number,  String token, String uid) {
        HomeCustomListRequest request = new HomeCustomListRequest();
        HomeCustomListRequest.CustomerBean customerBean = new HomeCustomListRequest.CustomerBean();
        customerBean.setUserId(uid);
        request.setCustomer(customerBean);
        request.setToken(token);
        request.setPageNum(page);
        request.setPageSize(number);
        // bindToLife is composed before DefaultTransformer, and results and errors arrive only
        // through the ApiSubscriber callbacks below.
        new RetrofitUtils("https://gateway.example/crm/api/").createService(HomeApiService.class)
        .getMyCustomData(request)
        .compose(mView.<CustomerList>bindToLife())
        .compose(DefaultTransformer.<CustomerList>transform())
                .subscribe(new ApiSubscriber<CustomerList>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(CustomerList customerList) {
                        mView.refreshData(customerList);
                    }
                });
    }

    /**
     * Unlike getData, the paging values are sent as strings and the user id is set twice, on the
     * customer bean and on the request itself. For example, pageNum 2 and pageSize 20 become "2"
     * and "20".
     */
    public void searchMyCustomer(String condition, int pageSize, int pageNum, boolean tag, String sortValue, String userid, String token) {
        CustomerListRequest request = new CustomerListRequest();
        CustomerListRequest.CustomerBean customerBean = new CustomerListRequest.CustomerBean();
        customerBean.setUserId(userid);
        request.setCustomer(customerBean);
        request.setPageNum(pageNum+"");  //分页页数
        request.setType(sortValue);      //排序方式
        request.setUserId(userid);
        request.setToken(token);
        request.setPageSize(pageSize+"");      //每页数据量
        request.setCondition(condition);     //搜索关键词
        // tag only controls whether a loading indicator appears. Both callbacks below dismiss it
        // regardless, so the dismiss also runs when nothing was shown.
        if(tag){
            mView.showLoading();
        }
        new RetrofitUtils("https://gateway.example/crm/api/").createService(ApiService.class)
        .searchMyCustomer(request) .compose(mView.<CustomerList>bindToLife())
        .compose(DefaultTransformer.<CustomerList>transform())
                .subscribeWith(new ApiSubscriber<CustomerList>() {
                    @Override
                    public void onNext(CustomerList customerList) {
                        // The indicator is dismissed before the attachment check. Only the list
                        // refresh is skipped when the view is no longer attached.
                        mView.dismissLoading();
                        if (isViewAttached()){
                            mView.refreshData(customerList);
                        }
                    }
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        // The error path has no attachment check, so the view gets onError
                        // whenever the stream reports a failure.
                        mView.dismissLoading();
                        mView.onError(errorCode, errorMsg);
                    }
                });
    }
}
