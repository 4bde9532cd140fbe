/*
 * Loads one plan's info, submits a new scheme, fetches the duration, delivery-frequency and
 * industry option lists, and maps a scheme's fields back onto picker indices. Each network method
 * builds a Retrofit service and composes the view's lifecycle binding and then DefaultTransformer.
 * It sends success to one view refresh method and failure to mView.onError. The three option-list
 * fetches first store the result in ACache under a fixed key for cachetime seconds and then notify
 * the view, so the data can be read back by key later. The only shared state is the view held by
 * BasePresenter and the cache lifetime.
 */
package com.example.boleme.presenter.home;

import android.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.AddSchemeSucessModel;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.model.home.SchemeInfoModel;
import com.example.boleme.model.home.TimeLongModel;
import com.example.boleme.model.request.AddSchemeRequest;
import com.example.boleme.presenter.home.uilayer.PopuSecCell;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.Map;

public class NewSchemeImpl extends BasePresenter<NewSchemeContract.NewSchemeView> implements NewSchemeContract.NewSchemePresenter {


    /**
     * Cache lifetime: 7 × 24 × 60 × 60 = 604800, one week in seconds, used for every entry this
     * presenter writes to ACache.
     */
    private int cachetime = 7 * 24 * 60 * 60;

    /**
     * Only hands the view to BasePresenter, which exposes it as mView to every subscriber below.
     */
    public NewSchemeImpl(NewSchemeContract.NewSchemeView mView) {
        super(mView);

    }

    /**
     * planId is turned into request parameters by HomeMapParameter.getPlanIdInfo, and the returned
     * SchemeInfoModel is pushed to refreshData unchanged.
     */
    @Override
    public void getData(String planId) {

        // The view's lifecycle binding is composed before DefaultTransformer, the same order used
        // by every request in this presenter.
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<SchemeInfoModel>getPlanInfoData(HomeMapParameter.getPlanIdInfo(planId))
                .compose(mView.<SchemeInfoModel>bindToLife())
                .compose(DefaultTransformer.<SchemeInfoModel>transform())
                .subscribeWith(new ApiSubscriber<SchemeInfoModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        // Errors reach the view only as a code and message, with no retry or
                        // fallback here.
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(SchemeInfoModel entity) {

                        mView.refreshData(entity);
                    }
                });
    }

    /**
     * The whole request is serialized to one JSON string under "params", with the stored user id
     * and the shared token added beside it. issave is final so the anonymous subscriber can
     * capture it, and it is passed back untouched with the result so the view can tell which
     * action made the call.
     */
    public void sendAddScheme(AddSchemeRequest mAddSchemeRequest, final boolean issave) {
        Map<String, String> mMap = new ArrayMap<>();
        mMap.put("params", new Gson().toJson(mAddSchemeRequest));
        // When no "uid" is stored in preferences, the fixed default "1203" is sent instead.
        mMap.put("userId", PreferencesUtils.getString(AppManager.appContext(), "uid", "1203"));
        mMap.put("token",Constant.token);
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<AddSchemeSucessModel>getAddSchemeDataNew(mMap)
                .compose(mView.<AddSchemeSucessModel>bindToLife())
                .compose(DefaultTransformer.<AddSchemeSucessModel>transform())
                .subscribeWith(new ApiSubscriber<AddSchemeSucessModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(AddSchemeSucessModel entity) {
                        mView.addShemeSucess(entity, issave);
                    }
                });
    }

    //初始化时间弹框数据
    public void getTimeLong() {
        // The duration list needs only header parameters, no arguments from the caller.
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<TimeLongModel>getTimeLongData(HomeMapParameter.getHeader())
                .compose(mView.<TimeLongModel>bindToLife())
                .compose(DefaultTransformer.<TimeLongModel>transform())
                .subscribeWith(new ApiSubscriber<TimeLongModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(TimeLongModel entity) {

                        // Cached under "cacheintimelong" for one week before the view is notified;
                        // the TIMELONG tag lets one refreshTimeLongData method handle both option
                        // lists.
                        ACache.get(MyApplication.AppContext).put("cacheintimelong",
                                entity, cachetime);
                        mView.refreshTimeLongData(entity, Constant.TYPE.TIMELONG);
                    }
                });
    }

    /**
     * Same flow as getTimeLong on a different endpoint: the response is also a TimeLongModel,
     * cached under "cachedeliverfre" and delivered with DELIVERFRE so the view can tell the two
     * lists apart.
     */
    public void getDeliveryFre() {
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<TimeLongModel>getDeliveryFreData(HomeMapParameter.getHeader())
                .compose(mView.<TimeLongModel>bindToLife())
                .compose(DefaultTransformer.<TimeLongModel>transform())
                .subscribeWith(new ApiSubscriber<TimeLongModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(TimeLongModel entity) {

                        ACache.get(MyApplication.AppContext).put("cachedeliverfre",
                                entity, cachetime);
                        mView.refreshTimeLongData(entity, Constant.TYPE.DELIVERFRE);
                    }
                });
    }

    //查看方案时按方案信息回填屏幕类型、销售类型和投放方式
    public void setShemeInfo(SchemeInfoModel mSchemeInfoModel, PopuSecCell.PickCallback mPopuPickCallback) {
        // Each of the three loops scans one Constant name array for the scheme's value and reports
        // the match's index with its category. break stops at the first match, and when nothing
        // matches no callback fires for that category. Example: if getSaleType() equals
        // salestypename[2], onInfoClick receives (that value, 2, SALESTYPE). The array entry is
        // the receiver of equals, so a null field from the model simply never matches.
        for (int k = 0; k < Constant.screentypename.length; k++) {
            if (Constant.screentypename[k].equals(mSchemeInfoModel.getType())) {
                mPopuPickCallback.onInfoClick(mSchemeInfoModel.getType(), k, Constant.TYPE.SCREENTYPE);

                break;
            }
        }

        for (int i = 0; i < Constant.salestypename.length; i++) {
            if (Constant.salestypename[i].equals(mSchemeInfoModel.getSaleType())) {
                mPopuPickCallback.onInfoClick(mSchemeInfoModel.getSaleType(), i, Constant.TYPE.SALESTYPE);
                break;
            }
        }

        for (int j = 0; j < Constant.deliverymodename.length; j++) {
            if (Constant.deliverymodename[j].equals(mSchemeInfoModel.getDeliveryMode())) {
                mPopuPickCallback.onInfoClick(mSchemeInfoModel.getDeliveryMode(), j, Constant.TYPE.DELIVERMODE);
                break;
            }
        }
    }

    /**
     * Industry options follow the same cache-then-notify pattern, stored under "cacheindustry" for
     * a week and then passed to refreshIndustry.
     */
    public void getIndustry() {
        new RetrofitUtils("http://api.example/app/")
                .createService(HomeApiService.class)
                .<IndustryModel>getIndustyInfoData(HomeMapParameter.getHeader())
                .compose(mView.<IndustryModel>bindToLife())
                .compose(DefaultTransformer.<IndustryModel>transform())
                .subscribeWith(new ApiSubscriber<IndustryModel>() {
                    @Override
                    protected void onError(String code, String msg) {
                        mView.onError(code, msg);
                    }

                    @Override
                    public void onNext(IndustryModel entity) {

                        ACache.get(MyApplication.AppContext).put("cacheindustry",
                                entity, cachetime);
                        mView.refreshIndustry(entity);
                    }
                });
    }
}
