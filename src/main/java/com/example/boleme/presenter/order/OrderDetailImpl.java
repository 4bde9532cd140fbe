/*
 * Loads the details of one order and hands them to the view. getData builds a Retrofit service for
 * HomeApiService, requests the order with parameters from HomeMapParameter, ties the request to
 * the view's lifecycle, applies DefaultTransformer, and subscribes. The view then gets either the
 * OrderDetailModel through refreshData or an error code and message through onError.
 */
package com.example.boleme.presenter.order;

import android.annotation.SuppressLint;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.order.OrderDetailModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class OrderDetailImpl extends BasePresenter<OrderDetailContract.OrderDetailView> implements OrderDetailContract.OrderDetailPresenter {

    public OrderDetailImpl(OrderDetailContract.OrderDetailView mView) {
        super(mView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void getData(int orderid) {
        new RetrofitUtils("http://api.example/blm/").createService(HomeApiService.class)
                .getOrderDetailData(HomeMapParameter.getOrderInfo(orderid+""))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<OrderDetailModel>transform())
                .subscribeWith(new ApiSubscriber<OrderDetailModel>() {
                    // ApiSubscriber already splits failures into a code and a message, so both go
                    // straight to the view.
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(OrderDetailModel regularServiceModel) {
                        mView.refreshData(regularServiceModel);
                    }
                });
    }

}
