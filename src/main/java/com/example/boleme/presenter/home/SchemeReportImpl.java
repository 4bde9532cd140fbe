/*
 * Presenter for a plan's report. getData fetches the report and passes it to refreshData.
 * getSaveReportData posts the plan id with five photo strings and passes the reply to
 * saveReportData. Both requests go through the view's bindToLife transformer and
 * DefaultTransformer, and failures reach onError as a code and a message.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.SchemeReportModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class SchemeReportImpl extends BasePresenter<SchemeReportContract.SchemeReportView>
        implements SchemeReportContract.SchemeReportPresenter {
    public SchemeReportImpl(SchemeReportContract.SchemeReportView view) {
        super(view);
    }

    @Override
    public void getData(String planid) {
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getReportPlanData(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<SchemeReportModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(SchemeReportModel schemeReportModel) {
                        mView.refreshData(schemeReportModel);
                    }
                });
    }

    /**
     * The five photo values go to getReportPlanInfo in the order received, so callers must keep
     * this argument order; none of them is checked here.
     */
    public void getSaveReportData(String planid, String photoRequire, String photoReport,
                                  String photoPack, String photoUp, String photoDown) {
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getSaveReportPlanData(HomeMapParameter.getReportPlanInfo(planid, photoRequire, photoReport,
                        photoPack, photoUp, photoDown))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(SucessModel schemeReportModel) {
                        mView.saveReportData(schemeReportModel);
                    }
                });
    }
}
