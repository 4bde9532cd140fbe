/*
 * Reads and saves the exclusion setting of one plan. getData loads the plan's exclusion data as an
 * ExclusionModel for refreshData. saveExclusion submits the plan id with the chosen exclusion ids
 * and reports the returned SucessModel through the view's saveExclusion. Both requests use the
 * same Retrofit chain, with the view's lifecycle binding and then DefaultTransformer, and both
 * send failures to onError.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.ExclusionModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class SchemeExclusionImpl extends BasePresenter<SchemeExclusionContract.SchemeExclusionView> implements SchemeExclusionContract.SchemeExclusionPresenter {

    public SchemeExclusionImpl(SchemeExclusionContract.SchemeExclusionView mView) {
        super(mView);

    }

    @Override
    public void getData(int planid) {

        // The int id is turned into a String with + "" because getPlanIdInfo is given the same
        // String form that NewSchemeImpl passes.
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<ExclusionModel>getMyCustomPlanData(HomeMapParameter.getPlanIdInfo(planid + ""))
                .compose(mView.<ExclusionModel>bindToLife())
                .compose(DefaultTransformer.<ExclusionModel>transform())
                .subscribeWith(new ApiSubscriber<ExclusionModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(ExclusionModel entity) {
                        mView.refreshData(entity);
                    }
                });

    }

    /**
     * exclusionids goes to getSaveExcluInfo as given, so the caller must already format it as the
     * server expects; planid is already a String here, so + "" leaves it unchanged.
     */
    public void saveExclusion(String planid, String exclusionids) {
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<SucessModel>getSaveExclusionPlanData(HomeMapParameter.getSaveExcluInfo(planid + "",exclusionids))
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(SucessModel entity) {
                        mView.saveExclusion(entity);
                    }
                });
    }
}
