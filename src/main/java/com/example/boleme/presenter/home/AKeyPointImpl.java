/*
 * Presenter that sends a caller-built parameter map to the CRM order endpoint and hands the
 * returned SucessModel to the view's refreshData, or the error code and message to onError.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.RetrofitUtils;

import java.util.Map;

public class AKeyPointImpl extends BasePresenter<AKeyPointContract.AKeyPointView> implements AKeyPointContract.AKeyPointPresenter {


    public AKeyPointImpl(AKeyPointContract.AKeyPointView mView) {
        super(mView);
    }

    /**
     * The map is sent as given, with no header parameters added here, and the subscription is tied
     * to the view's lifecycle through bindToLife.
     */
    @Override
    public void getData(Map<String, String> parmap) {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getAKeyOrderData(parmap)
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(SucessModel sucessModel) {
                        mView.refreshData(sucessModel);
                    }
                });
    }

}
