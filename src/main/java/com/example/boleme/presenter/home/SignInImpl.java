/*
 * Handles a phone-number sign-in in two requests: getCode asks for a verification code, and
 * getData submits the phone with that code. Each request builds its parameters with
 * HomeMapParameter and calls HomeApiService at the app base URL. The call is bound to the view's
 * lifecycle and passed through DefaultTransformer. The result is then routed to the view: sign-in
 * data to refreshData, code data to getCodeData, and failures from either request to onError.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class SignInImpl extends BasePresenter<SinginContract.SinginView> implements SinginContract.SinginPresenter{
    public SignInImpl(SinginContract.SinginView view) {
        super(view);
    }

    @Override
    public void getData(String phone, String code) {
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getSendSinginData(HomeMapParameter.getSendSingin(phone,code))
                .compose(mView.<DinDinModel>bindToLife())
                .compose(DefaultTransformer.<DinDinModel>transform())
                .subscribeWith(new ApiSubscriber<DinDinModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode,errorMsg);
                    }

                    @Override
                    public void onNext(DinDinModel dinDinModel) {
                        mView.refreshData(dinDinModel);
                    }
                });
    }

    /**
     * getCode is not declared in SinginPresenter, so callers can reach it only through a
     * SignInImpl reference, not through the contract interface.
     */
    public void getCode(String phone) {
        new RetrofitUtils("https://app.example/blm/").
                createService(HomeApiService.class).
                getSinginCodeData(HomeMapParameter.getPhoneCode(phone))
                .compose(mView.<AddHousesSchemeModel>bindToLife())
                .compose(DefaultTransformer.<AddHousesSchemeModel>transform())
                .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        // Both requests report to the same onError, so the callback alone does not
                        // tell the view which request failed.
                        mView.onError(errorCode,errorMsg);
                    }

                    @Override
                    public void onNext(AddHousesSchemeModel model) {
                        mView.getCodeData(model);
                    }
                });
    }

}
