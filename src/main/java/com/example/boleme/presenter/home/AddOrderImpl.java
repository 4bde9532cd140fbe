/*
 * Presenter for creating an order that makes three independent CRM requests and routes each reply
 * to its own view callback: refreshData, refreshOrderData and orderPromptData. Every error is
 * first written to the Logger and then passed to the view's onError. No state is kept between
 * calls, so they may be issued in any order.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.CustomModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.orhanobut.logger.Logger;

public class AddOrderImpl extends BasePresenter<AddOrderContract.AddOrderView> implements AddOrderContract.AddOrderPresenter {


    public AddOrderImpl(AddOrderContract.AddOrderView mView) {
        super(mView);
    }

    /**
     * HomeMapParameter.getAddOrder packs the four arguments into the request map, with
     * isFlightCode sent as an int; the SucessModel reply goes to refreshData.
     */
    @Override
    public void getData(String customid, String customname, String agentId, int isFlightCode) {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getAddOrderData(HomeMapParameter.getAddOrder(customid, customname, agentId, isFlightCode))
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        Logger.e(errorMsg);
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(SucessModel sucessModel) {
                        mView.refreshData(sucessModel);
                    }
                });
    }

    /**
     * Fetches the customer's order data and delivers the CustomModel to refreshOrderData; this
     * method is not in the presenter interface, so callers need this concrete class.
     */
    public void getCustomOrderData(String customid) {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getCustomOrderData(HomeMapParameter.getCustomOrder(customid))
                .compose(mView.<CustomModel>bindToLife())
                .compose(DefaultTransformer.<CustomModel>transform())
                .subscribeWith(new ApiSubscriber<CustomModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        Logger.e(errorMsg);
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(CustomModel customModel) {
                        mView.refreshOrderData(customModel);
                    }
                });
    }

    /**
     * Builds its parameters with the same getCustomOrder helper as getCustomOrderData, so both
     * requests carry the same customer id, but it calls the prompt endpoint and reports to
     * orderPromptData.
     */
    public void getOrderPromptData(String customid) {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getOrderPromptData(HomeMapParameter.getCustomOrder(customid))
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        Logger.e(errorMsg);
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(SucessModel sucessModel) {
                        mView.orderPromptData(sucessModel);
                    }
                });
    }

}
