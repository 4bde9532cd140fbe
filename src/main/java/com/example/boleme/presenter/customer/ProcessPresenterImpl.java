/*
 * Loads one page of a customer's records from the CRM API and hands the result to the view. The
 * requestAll flag is not used in the request; it is only passed back with the data.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;

public class ProcessPresenterImpl extends BasePresenter<ProcessContract.ProcessView> implements ProcessContract.ProcessPresenter {

    public ProcessPresenterImpl(ProcessContract.ProcessView mView) {
        super(mView);
    }

    @Override
    public void refresh(String customerId, int pageSize, int pageNum,boolean requestAll) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customerId);
        // The request carries paging values as strings, so pageNum 2 and pageSize 20 are sent as
        // "2" and "20".
        request.setPageNum(pageNum+"");
        request.setPageSize(pageSize+"");
        new RetrofitUtils("https://api.example/crm/api/")
                .createService(ApiService.class)
                .getRecord(request)
                .compose(mView.<CustomerRecord>bindToLife())
                .compose(DefaultTransformer.<CustomerRecord>transform())
                .subscribeWith(new ApiSubscriber<CustomerRecord>() {
                    @Override
                    public void onNext(CustomerRecord ocean) {
                        // requestAll is returned unchanged, so the view can tell which kind of
                        // refresh this response answers.
                        mView.refreshData(ocean,requestAll);
                    }

                    @Override
                    protected void onError(String code,String msg) {
                        mView.onError(code,msg);
                    }
                });
    }


}
