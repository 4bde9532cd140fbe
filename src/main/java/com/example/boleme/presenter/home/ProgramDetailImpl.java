/*
 * Sends the plan detail requests and hands each result to one ProgramDetailView callback. Each
 * method builds a HomeApiService from a new RetrofitUtils and passes a parameter map from
 * HomeMapParameter. It composes the view's bindToLife and DefaultTransformer, then subscribes an
 * ApiSubscriber. No state is kept between calls; mView, inherited from BasePresenter, is the only
 * shared reference. Exporting saleable points is two-step: getExportSalePointKey delivers a key
 * tagged EXPORTSALE, and the page then polls with getExportSalePointKeyFor. Only the two polling
 * methods pass a flag to onError; every other error passes null.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.SchemePointInfoModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

/**
 * 方案详情：加载、删除、撤销确认、发送客户、查看和导出可售点位
 */
public class ProgramDetailImpl extends BasePresenter<ProgramDetailContract.ProgramDetailView>
        implements ProgramDetailContract.ProgramDetailPresenter {

    /**
     * The view is handed to BasePresenter and used as mView for every result and error callback
     * below.
     */
    public ProgramDetailImpl(ProgramDetailContract.ProgramDetailView view) {
        super(view);
    }

    @Override
    public void getData(int planid) {
        // Builds a new service on each call. The int id becomes a String through concatenation, so
        // 42 is sent as "42".
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getPlanPointInfoData(HomeMapParameter.getPlanIdInfo(planid + ""))
                .compose(mView.<SchemePointInfoModel>bindToLife())
                .compose(DefaultTransformer.<SchemePointInfoModel>transform())
                .subscribeWith(new ApiSubscriber<SchemePointInfoModel>() {
                    // A null flag tells the page this is a plain failure and not a polling
                    // failure.
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(SchemePointInfoModel model) {
                        mView.refreshData(model);
                    }
                });
    }

    @Override
    public void getDeletPlanid(String planid) {
        // Deletes the plan; the result reaches deletPlanData, which shares the
        // AddHousesSchemeModel type with the saleable-point count.
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getDeletPlanData(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.<AddHousesSchemeModel>bindToLife())
                .compose(DefaultTransformer.<AddHousesSchemeModel>transform())
                .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(AddHousesSchemeModel model) {
                        mView.deletPlanData(model);
                    }
                });
    }

    @Override
    public void getRevokeCustom(String planid) {
        // Revoking confirmation and sending to the customer both end in getSendPhone, so the page
        // cannot tell from the callback which request succeeded.
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getRevokeData(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(SucessModel model) {
                        mView.getSendPhone(model);
                    }
                });
    }

    @Override
    public void getSendCustomYesDetail(String planid) {
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getSendCustomData(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.<SucessModel>bindToLife())
                .compose(DefaultTransformer.<SucessModel>transform())
                .subscribeWith(new ApiSubscriber<SucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(SucessModel model) {
                        mView.getSendPhone(model);
                    }
                });
    }

    @Override
    public void getExportSalePoint(String planid) {
        // Fetches the saleable point count, which reaches sendSaleData; errors carry no flag.
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getSalePoint(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.<AddHousesSchemeModel>bindToLife())
                .compose(DefaultTransformer.<AddHousesSchemeModel>transform())
                .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(AddHousesSchemeModel model) {
                        mView.sendSaleData(model);
                    }
                });
    }

    /**
     * 取到的key以EXPORTSALE交给页面，页面再用它轮询
     */
    @Override
    public void getExportSalePointKey(String planid) {
        // First step of the export: the returned AddPointSucessModel carries the key that the page
        // passes to getExportSalePointKeyFor.
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getSalePointKey(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.<AddPointSucessModel>bindToLife())
                .compose(DefaultTransformer.<AddPointSucessModel>transform())
                .subscribeWith(new ApiSubscriber<AddPointSucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(AddPointSucessModel model) {
                        mView.sendFileKeyData(model, Constant.POSTFILE.EXPORTSALE);
                    }
                });
    }

    /**
     * 出错时带上EXPORTSALE，页面据此重新轮询
     */
    @Override
    public void getExportSalePointKeyFor(String key, String planid) {
        // Sends both key and plan id through getFileForPlanIdInfo; every result is passed on with
        // EXPORTSALE so the page keeps polling the right flow.
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getSalePointKeyFor(HomeMapParameter.getFileForPlanIdInfo(key, planid))
                .compose(mView.<AddPointKeyModel>bindToLife())
                .compose(DefaultTransformer.<AddPointKeyModel>transform())
                .subscribeWith(new ApiSubscriber<AddPointKeyModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, Constant.POSTFILE.EXPORTSALE);
                    }

                    @Override
                    public void onNext(AddPointKeyModel model) {
                        mView.sendFileForData(model, Constant.POSTFILE.EXPORTSALE);
                    }
                });
    }

    /**
     * 出错时带上POSTFILE，页面据此重新轮询
     */
    @Override
    public void fileForData(String key, String planid) {
        // Same shape as the export poll, but it calls getSendPointFileFor and tags results and
        // errors with POSTFILE, so the page can tell the two flows apart.
        new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                .getSendPointFileFor(HomeMapParameter.getFileForPlanIdInfo(key, planid))
                .compose(mView.<AddPointKeyModel>bindToLife())
                .compose(DefaultTransformer.<AddPointKeyModel>transform())
                .subscribeWith(new ApiSubscriber<AddPointKeyModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, Constant.POSTFILE.POSTFILE);
                    }

                    @Override
                    public void onNext(AddPointKeyModel model) {
                        mView.sendFileForData(model, Constant.POSTFILE.POSTFILE);
                    }
                });
    }
}
