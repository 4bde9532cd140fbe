/*
 * Fetches one customer's details by id and pushes them to the detail view, and also opens the
 * add-customer screen pre-filled with an existing detail. refresh sends a RobCustomerRequest
 * through a new Retrofit service and delivers the DetailList only while a view is attached. Errors
 * go straight to the view.
 */
package com.example.boleme.presenter.customer;

import android.support.v4.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.utils.AppManager;

import java.io.Serializable;
import java.util.Map;

public class DetailPresenterImpl extends BasePresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {

    public DetailPresenterImpl(DetailContract.DetailView view) {
        super(view);
    }

    @Override
    public void refresh(String customeId) {
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId(customeId);
        // No loading indicator is shown here, so none is dismissed in the callbacks.
        new RetrofitUtils("http://api.example/crm/api/").createService(ApiService.class)
                .getDetail(request)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<DetailList>() {
                    @Override
                    public void onNext(DetailList list) {
                        if (isViewAttached()) {
                            mView.refreshData(list);
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }
                });

    }

    @Override
    public void toAddCustomer(DetailList detail) {
        // Extras for the next screen travel as Serializable values. DetailList must implement
        // Serializable for this put to compile, and the literal 2 autoboxes to Integer, which is
        // Serializable.
        Map<String, Serializable> map = new ArrayMap<>();
        map.put("detail", detail);
        map.put("type", 2);
        AppManager.jump(AddCustomerActivity.class, map);
    }
}
