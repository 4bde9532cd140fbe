/*
 * Presenter that fetches customer feedback for a plan from the CRM service and forwards the
 * FeedBackModel to refreshData, or the error to onError.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.FeedBackModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class FeedBackImpl extends BasePresenter<FeedBackContract.FeedBackView> implements FeedBackContract.FeedBackPresenter {

    public FeedBackImpl(FeedBackContract.FeedBackView mView) {
        super(mView);
    }

    /**
     * getPlanIdInfo turns the plan id into request parameters; appending "" keeps a non-null id as
     * it is and turns a null one into "null".
     */
    @Override
    public void getData(String planId) {
        new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                .getCustomFeedBackData(HomeMapParameter.getPlanIdInfo(planId+""))
                .compose(mView.<FeedBackModel>bindToLife())
                .compose(DefaultTransformer.<FeedBackModel>transform())
                .subscribeWith(new ApiSubscriber<FeedBackModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(FeedBackModel model) {
                        mView.refreshData(model);
                    }
                });
    }
}
