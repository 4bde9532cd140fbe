/*
 * Loads one page of the order list for the view. getData sends the page, page size and type to
 * HomeApiService through HomeMapParameter.getOrderList. It binds the request to the view's
 * lifecycle and applies DefaultTransformer. The view then gets either the OrderListModel through
 * refreshData or an error through onError.
 */
package com.example.boleme.presenter.order;

import android.annotation.SuppressLint;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class OrderListImpl extends BasePresenter<OrderListContract.OrderListView> implements OrderListContract.OrderListPresenter {

    public OrderListImpl(OrderListContract.OrderListView mView) {
        super(mView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void getData(int page,int pageSize,int type) {
        new RetrofitUtils("http://api.example/blm/").createService(HomeApiService.class)
                .getOrderListeData(HomeMapParameter.getOrderList(page,pageSize,type))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<OrderListModel>transform())
                .subscribeWith(new ApiSubscriber<OrderListModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                    // Each successful response is passed whole to the view, which decides whether
                    // to replace or append the page.
                    @Override
                    public void onNext(OrderListModel regularServiceModel) {
                        mView.refreshData(regularServiceModel);
                    }
                });
    }
}
