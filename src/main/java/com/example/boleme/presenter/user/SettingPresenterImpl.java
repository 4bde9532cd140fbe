/*
 * Backs the settings screen with three independent network calls that share one pattern. Each call
 * builds a HomeApiService, binds the request to the view's lifecycle, applies DefaultTransformer,
 * and subscribes with an ApiSubscriber. getData reads the push-message status and
 * getChangePushData changes it. getVersionData requests version data. Failures from all three
 * calls go to the same view error method, so the view cannot tell from the callback alone which
 * request failed.
 */
package com.example.boleme.presenter.user;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class SettingPresenterImpl extends BasePresenter<SettingContract.SettingView> implements SettingContract.SettingPresenter {

    public SettingPresenterImpl(SettingContract.SettingView mView) {
        super(mView);
    }


    @Override
    public void getData() {
        new RetrofitUtils("http://api.example/blm/").createService(HomeApiService.class)
                .getMessageStatusData(HomeMapParameter.getHeader())
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.error(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(SucessModel sucessModel) {
                        // The status result goes to refreshData, unlike getChangePushData, which
                        // reports through refreshSetPushData.
                        mView.refreshData(sucessModel);
                    }
                });
    }

    /**
     * The type string is passed unchanged to HomeMapParameter.getMessageStatus to build the
     * request for the new push status.
     */
    public void getChangePushData(String type) {
        new RetrofitUtils("http://api.example/blm/").createService(HomeApiService.class)
                .getChangePushStatusData(HomeMapParameter.getMessageStatus(type))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.error(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(SucessModel sucessModel) {
                        // A separate view callback lets the screen tell a status change apart from
                        // the initial status read.
                        mView.refreshSetPushData(sucessModel);
                    }
                });
    }

    public void getVersionData() {
        // Uses the same header-only parameters as getData but calls the version endpoint and
        // expects a VersionModel.
        new RetrofitUtils("http://api.example/blm/").createService(HomeApiService.class)
                .getUpVersionData(HomeMapParameter.getHeader())
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.<VersionModel>transform())
                .subscribeWith(new ApiSubscriber<VersionModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.error(errorCode, errorMsg);
                    }
                    @Override
                    public void onNext(VersionModel versionModel) {

                    }
                });
    }
}
