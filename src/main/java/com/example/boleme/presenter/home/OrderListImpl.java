/*
 * Loads one page of the order list for the bound view. getData turns the page size, page number
 * and order status into request parameters with HomeMapParameter.getOrderList. It sends them
 * through the Retrofit chain with the view's lifecycle binding and DefaultTransformer, then hands
 * the OrderListModel to refreshData, or the error code and message to onError. Nothing is cached
 * or kept between calls, so each page request stands on its own here.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.presenter.order.OrderListContract;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class OrderListImpl extends BasePresenter<OrderListContract.OrderListView> implements OrderListContract.OrderListPresenter {


    public OrderListImpl(OrderListContract.OrderListView orderListView) {
        super(orderListView);
    }

    @Override
    public void getData(int number, int page, final int orderstatus) {

        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<OrderListModel>getOrderListeSendData(HomeMapParameter.getOrderList(number, page, orderstatus))
                .compose(mView.<OrderListModel>bindToLife())
                .compose(DefaultTransformer.<OrderListModel>transform())
                .subscribeWith(new ApiSubscriber<OrderListModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(OrderListModel entity) {

                        mView.refreshData(entity);
                    }
                });
    }
}
