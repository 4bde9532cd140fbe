/*
 * Presenter for a plan's map screen. It reads the user's filter choices from the ACache store,
 * turns them into request parameters, and calls the Retrofit HomeApiService for markers, marker
 * detail, adding houses to the plan and a two-step sale-point export. Every request is composed
 * with the view's bindToLife transformer and then DefaultTransformer. Results and errors return
 * through SchemeMapView callbacks. The last marker response is kept in mapMarkerModel, which
 * addMarkToMap and the PathView finish callback reuse, so both work on whatever response arrived
 * last, or on null before any has.
 */
package com.example.boleme.presenter.home;

import android.graphics.Region;
import android.util.ArrayMap;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.DistanceModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMoreChilde;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.widget.PathView;
import com.example.boleme.utils.ACache;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementing PathView.OnFinishListener means a finished path drawing on the map ends in onFinish
 * below.
 */
public class SchemeMapImpl extends BasePresenter<SchemeMapContract.SchemeMapView>
        implements SchemeMapContract.SchemeMapPresenter, PathView.OnFinishListener {

    /**
     * Latest marker list, written only by the onNext of getData and getAdoptApproval; null until
     * one of them succeeds.
     */
    private MapMarkerModel mapMarkerModel;
    public SchemeMapImpl(SchemeMapContract.SchemeMapView view) {
        super(view);
    }

    /**
     * Builds one flat filter map and requests markers. Each filter group is read first from its
     * schememapsave key and, if that gives null, from its cache fallback key. If both are null for
     * any group, the method returns with no request and no view callback.
     */
    @Override
    public void getData(String citycode, String lat, String lng, String planid, int position) {
        // Stays "000" unless position 0 finds a checked distance value.
        String distancecode = "000";
        List<String> listcityarea = new ArrayList<>();
        // position picks the filter mode. 0 filters by distance and sends area as ["000"]; any
        // other value filters by the checked areas and leaves distance at "000".
        if (position == 0) {
            DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).
                    getAsObject("schememapsavedistance");
            if (distanceModel == null) {
                distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).
                        getAsObject("cachedistancedata");
                if (distanceModel == null) {
                    return;
                }
            }
            // Only the first checked value counts; with none checked, distancecode keeps "000".
            for (DistanceModel.ValueBean valueBean : distanceModel.getValues()) {
                if (valueBean.isChecked()) {
                    distancecode = valueBean.getCode();
                    break;
                }
            }
            listcityarea.add("000");
        } else {
            CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).
                    getAsObject("schememapsavecityarea");
            if (cityAreaModel == null) {
                cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).
                        getAsObject("schemecachecityareadata");
                if (cityAreaModel == null) {
                    return;
                }
            }
            // Every checked area adds its ID, so with areas A and B checked the area parameter
            // becomes ["A","B"]; with none checked it becomes [].
            for (CityAreaModel.ValueBean valueBean : cityAreaModel.getValue()) {
                if (valueBean.isChecked()) {
                    listcityarea.add(valueBean.getID());
                }
            }
        }
        List<String> listbuildingType = new ArrayList<>();
        BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).
                getAsObject("schememapsavebudingtype");
        if (buidingTypeModel == null) {
            buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).
                    getAsObject("cachebuidingtypedata");
            if (buidingTypeModel == null) {
                return;
            }
        }
        // Unlike distance, all checked building types are collected, by code.
        for (BuidingTypeModel.ValueBean valueBean : buidingTypeModel.getValues()) {
            if (valueBean.isChecked()) {
                listbuildingType.add(valueBean.getCode());
            }
        }
        // The five extra filters keep the whole checked MapMoreChilde objects rather than codes,
        // so Gson writes all their fields into each parameter.
        List<MapMoreChilde> listPremiseAvgFee = new ArrayList<>();
        List<MapMoreChilde> listOccupancyRate = new ArrayList<>();
        List<MapMoreChilde> listBuildingAge = new ArrayList<>();
        List<MapMoreChilde> listParkingNum = new ArrayList<>();
        List<MapMoreChilde> listPropertyRent = new ArrayList<>();
        MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).
                getAsObject("schememapsavemore");

        if (mapMoreModel == null) {
            mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).
                    getAsObject("schemecachecitymoredata");
            if (mapMoreModel == null) {
                return;
            }
        }
        for (MapMoreChilde mapMoreChilde : mapMoreModel.getPremiseAvgFee()) {
            if (mapMoreChilde.isChecked()) {
                listPremiseAvgFee.add(mapMoreChilde);
            }
        }
        for (MapMoreChilde mapMoreChilde : mapMoreModel.getOccupancyRate()) {
            if (mapMoreChilde.isChecked()) {
                listOccupancyRate.add(mapMoreChilde);
            }
        }
        for (MapMoreChilde mapMoreChilde : mapMoreModel.getBuildingAge()) {
            if (mapMoreChilde.isChecked()) {
                listBuildingAge.add(mapMoreChilde);
            }
        }
        for (MapMoreChilde mapMoreChilde : mapMoreModel.getParkingNum()) {
            if (mapMoreChilde.isChecked()) {
                listParkingNum.add(mapMoreChilde);
            }
        }
        for (MapMoreChilde mapMoreChilde : mapMoreModel.getPropertyRent()) {
            if (mapMoreChilde.isChecked()) {
                listPropertyRent.add(mapMoreChilde);
            }
        }
        // Lists go in as JSON array strings because the request takes a flat string map; an empty
        // selection is sent as "[]".
        Map<String, String> map = new ArrayMap<>();
        map.put("longitude", lng);
        map.put("latitude", lat);
        map.put("city", citycode);
        map.put("area", new Gson().toJson(listcityarea));
        map.put("distance", distancecode);
        map.put("buildType", new Gson().toJson(listbuildingType));
        map.put("premiseAvgFee", new Gson().toJson(listPremiseAvgFee));
        map.put("occupancyRate", new Gson().toJson(listOccupancyRate));
        map.put("buildingAge", new Gson().toJson(listBuildingAge));
        map.put("parkingNum", new Gson().toJson(listParkingNum));
        map.put("propertyRent", new Gson().toJson(listPropertyRent));
        map.put("planId", planid);
        map.put("token", Constant.token);
        // Errors surface through ApiSubscriber.onError as a code and a message and are passed to
        // the view with a null tag.
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getHomeMapList(map)
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribe(new ApiSubscriber<MapMarkerModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(MapMarkerModel mapMarkerModel) {
                        // The response is stored before the view is updated, so later addMarkToMap
                        // or onFinish calls see it; unlike getAdoptApproval, this path also hands
                        // it straight to the marker overlay.
                        SchemeMapImpl.this.mapMarkerModel = mapMarkerModel;
                        mView.getMarkerOverlay().setMapMarkerModel(mapMarkerModel);
                        mView.refreshData(mapMarkerModel);
                    }
                });
    }

    /**
     * Loads markers by plan id alone, without the cached filters. It stores the result and calls
     * refreshData, but does not update the overlay; addMarkToMap pushes the stored model there.
     */
    public void getAdoptApproval(String planid) {
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getHomeMapAdoptList(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribe(new ApiSubscriber<MapMarkerModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(MapMarkerModel mapMarkerModel) {
                        SchemeMapImpl.this.mapMarkerModel = mapMarkerModel;
                        mView.refreshData(mapMarkerModel);
                    }
                });
    }

    /**
     * Fetches the detail of one marker pid within the plan and passes it to mapDetailData.
     */
    public void getMarkerDetail(String pid, String planid) {
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getMapDetailData(HomeMapParameter.getMarkerInfo(pid, planid))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<MapDetailModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(MapDetailModel mapDetailModel) {
                        mView.mapDetailData(mapDetailModel);
                    }
                });
    }

    /**
     * Sends the pids of the beans flagged ischoose; if none are chosen, the request still goes out
     * with an empty list.
     */
    public void getAddHousesScheme(String planid,List<MapMarkerModel.ValuesBean> valuesBeanList) {
        List<String> list = new ArrayList<>();
        for (MapMarkerModel.ValuesBean valuesBean: valuesBeanList) {
            if (valuesBean.isIschoose()) {
                list.add(valuesBean.getPid());
            }
        }
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getAddHousesScheme(HomeMapParameter.
                        getAddHousesScheme(planid, list))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<AddHousesSchemeModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(AddHousesSchemeModel addHousesSchemeModel) {
                        mView.addHouses(addHousesSchemeModel);
                    }
                });

    }

    /**
     * Requests the export key for the plan. The result goes to sendFileKeyData tagged EXPORTSALE,
     * while errors carry a null tag.
     */
    public void getExportSalePointKey(String planid) {
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getSalePointKey(HomeMapParameter.getPlanIdInfo(planid))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<AddPointSucessModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg, null);
                    }

                    @Override
                    public void onNext(AddPointSucessModel addHousesSchemeModel) {
                        mView.sendFileKeyData(addHousesSchemeModel, Constant.POSTFILE.EXPORTSALE);
                    }
                });
    }

    /**
     * Sends key together with the plan id. Unlike the other requests, errors here carry the
     * EXPORTSALE tag, so the view can tell this failure apart.
     */
    public void getExportSalePointKeyFor(String key, String planid) {
        new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                .getSalePointKeyFor(HomeMapParameter.getFileForPlanIdInfo(key, planid))
                .compose(mView.bindToLife())
                .compose(DefaultTransformer.transform())
                .subscribeWith(new ApiSubscriber<AddPointKeyModel>() {
                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        mView.onError(errorCode, errorMsg,Constant.POSTFILE.EXPORTSALE);
                    }

                    @Override
                    public void onNext(AddPointKeyModel addHousesSchemeModel) {
                        mView.sendFileForData(addHousesSchemeModel,Constant.POSTFILE.EXPORTSALE);
                    }
                });
    }


    /**
     * Pushes the stored markers to the overlay again, for example after getAdoptApproval, which
     * does not do so itself. It passes null if no response has arrived yet.
     */
    public void addMarkToMap() {
        mView.getMarkerOverlay().setMapMarkerModel(mapMarkerModel);
    }

    /**
     * getPathStatues picks which region the stored markers are matched against: true uses path,
     * false uses pathcircle. getCirclePoint is called only after the overlay has received the
     * markers and the region.
     */
    @Override
    public void onFinish(Region path, Region pathcircle) {
        mView.getMarkerOverlay().addMardkCircleToOerlay(mapMarkerModel,
                mView.getPathStatues() ? path : pathcircle);
        mView.getCirclePoint();
    }
}
