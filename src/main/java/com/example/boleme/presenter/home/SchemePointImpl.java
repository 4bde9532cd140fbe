/*
 * Presenter for a plan's point list. Each method sends one HomeApiService request through the
 * view's bindToLife transformer and DefaultTransformer, then hands the parsed model to one
 * SchemePointView callback or the error to onError. getData and getRetainData share refreshData,
 * so the callback alone does not show which request answered. Deleting carries the caller's list
 * position through to its callback. Adding points uses a plan-based save call and a separate
 * request that takes only a key.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.SchemePointModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.google.gson.Gson;

import java.util.List;

public class SchemePointImpl extends BasePresenter<SchemePointContract.SchemePointView>
        implements SchemePointContract.SchemePointPresenter {
    public SchemePointImpl(SchemePointContract.SchemePointView view) {
        super(view);
    }

    /**
     * Loads the plan's points and delivers them through refreshData.
     */
    @Override
    public void getData(String planid) {
            new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                    .getHousesSchemePointInfo(HomeMapParameter.getPlanIdInfo(planid))
                    .compose(mView.bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<SchemePointModel>() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            mView.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onNext(SchemePointModel sucessModel) {
                            mView.refreshData(sucessModel);
                        }
                    });
    }

    /**
     * Follows the same flow as getData against a different endpoint and delivers to the same
     * refreshData callback.
     */
    public void getRetainData(String planid) {
            new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                    .getHousesSchemeSavePointInfo(HomeMapParameter.getPlanIdInfo(planid))
                    .compose(mView.bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<SchemePointModel>() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            mView.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onNext(SchemePointModel sucessModel) {
                            mView.refreshData(sucessModel);
                        }
                    });
    }

    /**
     * Removes the listed pids from the plan, reusing the add-houses parameter builder. position is
     * not sent; the subscriber captures it and hands it back through deletPoint along with the
     * reply.
     */
    public void deletPoint(String planid, List<String> list, int position) {
            new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                    .getDeletHousesScheme(HomeMapParameter.getAddHousesScheme(planid + "", list))
                    .compose(mView.bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            mView.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onNext(AddHousesSchemeModel addHousesSchemeModel) {
                            mView.deletPoint(addHousesSchemeModel, position);
                        }
                    });
    }

    /**
     * The whole AddPointModel list is serialized into one JSON string parameter, so an empty list
     * is sent as "[]".
     */
    public void addPointData(String planid,List<AddPointModel> list) {
            new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                    .getSaveSchemePointInfo(HomeMapParameter.getSavePlanIdInfo(planid,
                            new Gson().toJson(list)))
                    .compose(mView.bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<AddPointSucessModel>() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            mView.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onNext(AddPointSucessModel sucessModel) {
                            mView.refreshAddPointData(sucessModel);
                        }
                    });
    }

    /**
     * Sends only the key, with no plan id.
     */
    public void addKeyPointData(String key) {
            new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                    .getForSchemePointInfo(HomeMapParameter.getSaveForPlanIdInfo(key))
                    .compose(mView.bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<AddPointKeyModel>() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            // Any failure reaches the view with the fixed code "100011" in place
                            // of the server's code; only the message is kept.
                            mView.onError("100011", errorMsg);
                        }

                        @Override
                        public void onNext(AddPointKeyModel sucessModel) {
                            mView.addPointKey(sucessModel);
                        }
                    });
    }
}
