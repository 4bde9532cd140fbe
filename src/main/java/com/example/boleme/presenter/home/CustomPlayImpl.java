/*
 * Presenter that loads a customer's play records and the industry list from the CRM service,
 * passing each result to its own view callback and each error to onError. The two requests are
 * independent and share no state.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.model.home.CustomTradeModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

import java.util.List;

public class CustomPlayImpl extends BasePresenter<CustomPlayContract.CustomPlayView> implements CustomPlayContract.CustomPlayPresenter {


    public CustomPlayImpl(CustomPlayContract.CustomPlayView mView) {
        super(mView);
    }

    /**
     * Requests the play list for this customer and hands the whole list to refreshData.
     */
    @Override
    public void getData(String customId) {
        // Appending "" leaves a non-null id unchanged and turns a null one into the text "null".
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getCustomPlayData(HomeMapParameter.getCustomPlay(customId+""))
                .compose(mView.<List<CustomPlayModel>>bindToLife())
                .compose(DefaultTransformer.<List<CustomPlayModel>>transform())
                .subscribeWith(new ApiSubscriber<List<CustomPlayModel>>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(List<CustomPlayModel> customPlayModels) {
                        mView.refreshData(customPlayModels);
                    }
                });
    }

    /**
     * Sends only the header parameters and passes the CustomTradeModel reply to
     * refreshIndustryData; it is not in the presenter interface, so callers need this concrete
     * class.
     */
    public  void getIndustryData(){
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getCustomIndustryData(HomeMapParameter.getHeader())
                .compose(mView.<CustomTradeModel>bindToLife())
                .compose(DefaultTransformer.<CustomTradeModel>transform())
                .subscribeWith(new ApiSubscriber<CustomTradeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(CustomTradeModel customPlayModels) {
                        mView.refreshIndustryData(customPlayModels);
                    }
                });
    }
}
