/*
 * Searches orders by keyword. getData builds request parameters from the keyword with
 * HomeMapParameter.getOrderListSerch and sends them through the same Retrofit chain as the order
 * list. The results come back as an OrderListModel, so the search view gets the same model type as
 * the plain list. Success goes to refreshData and failure to onError with the server's code and
 * message; no state is held between searches.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class OrderSerchImpl extends BasePresenter<OrderSerchContract.OrderSerchView> implements OrderSerchContract.OrderSerchPresenter {


    public OrderSerchImpl(OrderSerchContract.OrderSerchView orderSerchView) {
        super(orderSerchView);
    }

    @Override
    public void getData(String keyWord) {

        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<OrderListModel>getOrderListeSerchData(HomeMapParameter.getOrderListSerch(keyWord))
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
