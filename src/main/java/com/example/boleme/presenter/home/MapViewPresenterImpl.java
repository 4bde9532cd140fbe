/*
 * Drives the main map screen: builds marker queries from saved filter selections, loads markers,
 * point details and an export file, draws markers inside a drawn region, and tracks device
 * location. getData turns the checked cached filters into a parameter map kept in a field, and its
 * success stores the returned markers in another field. getExportPoint reuses that map, and
 * addMarkToMap and onFinish reuse those markers, so getData must have succeeded first.
 * getLocaionAdress starts location and registers this object as listener. onReceiveLocation
 * handles fixes while isFristLocation is set, and requesLocation sets it again.
 */
package com.example.boleme.presenter.home;

import android.graphics.Region;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.download.DownloadUtils;
import com.example.boleme.download.ProgressListener;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.CityModel;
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
import com.example.boleme.utils.AppManager;
import com.example.utils.FileUtils;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewPresenterImpl extends BasePresenter<MapViewContract.MapView> implements MapViewContract.MapViewPresenter, PathView.OnFinishListener, BDLocationListener {
    /**
     * Markers from the last successful getData response; null until one arrives. addMarkToMap and
     * onFinish read it.
     */
    private MapMarkerModel mapMarkerModel = null;
    /**
     * Parameters of the last getData request. They are assigned only after all cached filter
     * models were found, and getExportPoint sends them again so the export matches the query.
     */
    private Map<String, String> map;
    /**
     * Gates onReceiveLocation: only fixes arriving while this is true are processed, and a fully
     * handled fix clears it.
     */
    private boolean isFristLocation = true;
    /**
     * Created by getLocaionAdress; requesLocation and the matched-city branch of onReceiveLocation
     * use it afterwards.
     */
    private LocationClient mLocClient;

    public MapViewPresenterImpl(MapViewContract.MapView mView) {
        super(mView);
    }

    @Override
    public void getData(int selectPosition, LatLng latLng, String citycode, String consdition) {
        // With no position there is nothing to query, so the view gets an error and no request is
        // made.
        if (latLng == null) {
            mView.onError("", "请检查网络");
        } else {
            // The distance code stays "000" unless distance mode finds a checked entry.
            String distancecode = "000";
            List<String> listcityarea = new ArrayList<>();
            // Position 0 filters by distance, and any other value filters by area. The unused
            // dimension keeps "000": in area mode with areas "12" and "15" checked, area becomes
            // ["12","15"] and distance stays "000".
            if (selectPosition == 0) {
                // The user's saved selection under the "mapsave" key is preferred over the
                // downloaded default under the "cache…data" key. If both are absent, the method
                // returns with no request and no callback to the view.
                DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavedistance");
                if (distanceModel == null) {
                    distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
                    if (distanceModel == null) {
                        return;
                    }
                }
                // Only the first checked distance is used; later checked entries are ignored.
                for (DistanceModel.ValueBean valueBean : distanceModel.getValues()
                        ) {
                    if (valueBean.isChecked()) {
                        distancecode = valueBean.getCode();
                        break;
                    }
                }
                listcityarea.add("000");
            } else {
                CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavecityarea");
                if (cityAreaModel == null) {
                    cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("cachecityareadata");
                    if (cityAreaModel == null) {
                        return;
                    }
                }
                // Every checked area ID is sent. If none is checked, the area list is an empty
                // JSON array.
                for (CityAreaModel.ValueBean valueBean : cityAreaModel.getValue()
                        ) {
                    if (valueBean.isChecked()) {
                        listcityarea.add(valueBean.getID());
                    }
                }
            }
            List<String> listbuildingType = new ArrayList<>();
            List<MapMoreChilde> listPremiseAvgFee = new ArrayList<>();
            List<MapMoreChilde> listOccupancyRate = new ArrayList<>();
            List<MapMoreChilde> listBuildingAge = new ArrayList<>();
            List<MapMoreChilde> listParkingNum = new ArrayList<>();
            List<MapMoreChilde> listPropertyRent = new ArrayList<>();
            // The same saved-then-default lookup. A missing model here also ends the call
            // silently, even after distance or area was resolved.
            MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
            if (mapMoreModel == null) {
                mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
                if (mapMoreModel == null) {
                    return;
                }
            }
            for (
                    MapMoreChilde mapMoreChilde : mapMoreModel.getBuildingType()
                    ) {
                // Building types are sent as flags only, while the five range filters below send
                // the whole checked MapMoreChilde objects.
                if (mapMoreChilde.isChecked()) {
                    listbuildingType.add(mapMoreChilde.getFlag());
                }
            }
            for (MapMoreChilde mapMoreChilde : mapMoreModel.getPremiseAvgFee()
                    ) {
                if (mapMoreChilde.isChecked()) {
                    listPremiseAvgFee.add(mapMoreChilde);
                }
            }
            for (MapMoreChilde mapMoreChilde : mapMoreModel.getOccupancyRate()
                    ) {
                if (mapMoreChilde.isChecked()) {
                    listOccupancyRate.add(mapMoreChilde);
                }
            }
            for (MapMoreChilde mapMoreChilde : mapMoreModel.getBuildingAge()
                    ) {
                if (mapMoreChilde.isChecked()) {
                    listBuildingAge.add(mapMoreChilde);
                }
            }
            for (MapMoreChilde mapMoreChilde : mapMoreModel.getParkingNum()
                    ) {
                if (mapMoreChilde.isChecked()) {
                    listParkingNum.add(mapMoreChilde);
                }
            }
            for (MapMoreChilde mapMoreChilde : mapMoreModel.getPropertyRent()
                    ) {
                if (mapMoreChilde.isChecked()) {
                    listPropertyRent.add(mapMoreChilde);
                }
            }
            // The field is replaced only here, after all three cached models were found, so an
            // early return leaves the previous request's map in place for export.
            map = new HashMap<>(12);
            map.put("longitude", latLng.longitude + "");
            map.put("latitude", latLng.latitude + "");
            map.put("city", citycode);
            // List filters travel as JSON array strings from Gson, for example ["000"] in distance
            // mode.
            map.put("area", new Gson().toJson(listcityarea));
            map.put("distance", distancecode);
            map.put("buildType", new Gson().toJson(listbuildingType));
            map.put("premiseAvgFee", new Gson().toJson(listPremiseAvgFee));
            map.put("occupancyRate", new Gson().toJson(listOccupancyRate));
            map.put("buildingAge", new Gson().toJson(listBuildingAge));
            map.put("parkingNum", new Gson().toJson(listParkingNum));
            map.put("propertyRent", new Gson().toJson(listPropertyRent));
            // An empty global token is reloaded from preferences, with the current value as
            // fallback. The result stays in Constant.token for later requests.
            if (TextUtils.isEmpty(Constant.token)) {
                Constant.token = PreferencesUtils.getString(AppManager.appContext(), "token", Constant.token);
            }
            map.put("token", Constant.token);
            // filterJson is added only when the condition string is non-empty.
            if (!consdition.isEmpty()) {
                map.put("filterJson", consdition);
            }
            new RetrofitUtils("http://bapp.service.example/blm/").createService(HomeApiService.class)
                    .getHomeMapList(map)
                    .compose(mView.<MapMarkerModel>bindToLife())
                    .compose(DefaultTransformer.<MapMarkerModel>transform())
                    .subscribe(new ApiSubscriber<MapMarkerModel>() {
                        @Override
                        protected void onError(String errorCode, String error) {
                            // The view is told the marker load failed before the error message is
                            // passed on.
                            mView.requestMapPointDataError();
                            mView.onError(errorCode, error);
                        }

                        @Override
                        public void onNext(MapMarkerModel mapMarkerModel) {
                            // Stored before the overlay and view are updated, so addMarkToMap and
                            // onFinish later use the same markers.
                            MapViewPresenterImpl.this.mapMarkerModel = mapMarkerModel;
                            mView.getMarkerOverlay().setMapMarkerModel(mapMarkerModel);
                            mView.refreshData(mapMarkerModel);
                        }
                    });
        }
    }

    /**
     * Fetches one marker's details with an empty plan id. The result goes through mapDetailData,
     * not refreshData as in MapDetailImpl.
     */
    public void getMarkerDetail(String markerid) {
        new RetrofitUtils("http://bapp.service.example/blm/").createService(HomeApiService.class)
                .getMapDetailData(HomeMapParameter.getMarkerInfo(markerid, ""))
                .compose(mView.<MapDetailModel>bindToLife())
                .compose(DefaultTransformer.<MapDetailModel>transform())
                .subscribeWith(new ApiSubscriber<MapDetailModel>() {
                    @Override
                    protected void onError(String errorCode, String error) {
                        mView.onError(errorCode, error);
                    }

                    @Override
                    public void onNext(MapDetailModel mapMarkerModel) {
                        mView.mapDetailData(mapMarkerModel);
                    }
                });
    }

    /**
     * The server answers the saved query with a file URL, which is then downloaded with progress
     * reported to the given listener.
     */
    public void getExportPoint(final ProgressListener progressListener) {
        new RetrofitUtils("http://bapp.service.example/blm/").createService(HomeApiService.class)
                .getHomeMapExportList(map)
                .compose(mView.<AddPointKeyModel>bindToLife())
                .compose(DefaultTransformer.<AddPointKeyModel>transform())
                .subscribeWith(new ApiSubscriber<AddPointKeyModel>() {
                    @Override
                    protected void onError(String errorCode, String error) {
                        mView.onError(errorCode, error);
                    }

                    @Override
                    public void onNext(AddPointKeyModel addPointKeyModel) {
                        // The URL must be non-empty and contain "http". Otherwise this
                        // subscriber's own onError passes the fixed message to the view.
                        if (addPointKeyModel.getUrl() != null && !addPointKeyModel.getUrl().equals("") && addPointKeyModel.getUrl().contains("http")) {
                            // The file name is the text after the last slash:
                            // ".../export/points.xls" gives "points.xls".
                            String fileName = addPointKeyModel.getUrl().substring(addPointKeyModel.getUrl().lastIndexOf("/") + 1, addPointKeyModel.getUrl().length());
                            // The local target path is built by FileUtils under the "boleme"
                            // folder.
                            String deatilName = FileUtils.getFilePath("boleme", "/" + fileName);
                            DownloadUtils downLoading = new DownloadUtils("http://bapp.service.example/blm/", progressListener);
                            downLoading.download(addPointKeyModel.getUrl(), deatilName);
                        } else {
                            onError("", "下载地址为空");
                        }
                    }
                });
    }

    /**
     * Hands the overlay whatever getData last stored, which is null before the first success.
     */
    public void addMarkToMap() {
        mView.getMarkerOverlay().setMapMarkerModel(mapMarkerModel);
    }

    @Override
    public void onFinish(Region paths, Region pathscircle) {
        Region region;
        if (mView.getPathStatues()) {
            region = paths;
        } else {
            region = pathscircle;
        }
        mView.getMarkerOverlay().addMardkCircleToOerlay(mapMarkerModel, region);
        mView.getCirclePoint();
    }

    @Override
    public void onReceiveLocation(BDLocation poistion) {
        // Without a fix, a stored city is kept as is. Only when the "缓存失败" default comes back,
        // meaning nothing is stored, does it fall back to the cached city list.
        if (poistion == null) {
            String citysaveCity = PreferencesUtils.getString(MyApplication.AppContext, "cacheCity", "缓存失败");
            if (citysaveCity.equals("缓存失败")) {
                CityModel cityModel = (CityModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitydata");
                if (cityModel != null) {
                    // The first city whose name contains "北京" becomes the stored city, with that
                    // entry's own coordinates and ID. If none matches, nothing is stored and the
                    // view gets no callback.
                    for (CityModel.ValueBean value : cityModel.getValue()
                            ) {
                        if (value.getName().contains("北京")) {
                            PreferencesUtils.putString(MyApplication.AppContext, "cacheCity", value.getName());
                            PreferencesUtils.putString(MyApplication.AppContext, "cacheLat", value.getLat());
                            PreferencesUtils.putString(MyApplication.AppContext, "cacheLng", value.getLng());
                            PreferencesUtils.putString(MyApplication.AppContext, "cacheCode", value.getID() + "");
                            return;
                        }
                    }
                } else {
                    // No fix and no city list, so the view is shown an error.
                    mView.onError("", "定位失败");
                }
            }
        } else {
            // Later periodic fixes are ignored until requesLocation sets the flag again.
            if (isFristLocation) {
                String locationCity = poistion.getCity();
                // A fix without a city name is skipped and the flag stays set, so the next fix is
                // tried.
                if (locationCity == null) {
                    return;
                }
                String cacheCity = PreferencesUtils.getString(MyApplication.AppContext, "cacheCity", "缓存失败");
                // If the located city name already contains the stored one, the lookup is skipped
                // and the fix goes straight to the view. With nothing stored, the default string
                // does not match and the lookup runs.
                if (!locationCity.contains(cacheCity)) {
                    CityModel cityModel = (CityModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitydata");
                    if (cityModel != null) {
                        // Cities are compared by exact name. A match stores the device
                        // coordinates, notifies the view, clears the flag, stops the client and
                        // returns. Until then each entry containing "北京" overwrites the stored
                        // city, so without a match the last such entry remains and control falls
                        // through to the view callback below.
                        for (CityModel.ValueBean value : cityModel.getValue()) {
                            if (poistion.getCity().equals(value.getName())) {
                                PreferencesUtils.putString(MyApplication.AppContext, "cacheCity", value.getName());
                                PreferencesUtils.putString(MyApplication.AppContext, "cacheLat", poistion.getLatitude() + "");
                                PreferencesUtils.putString(MyApplication.AppContext, "cacheLng", poistion.getLongitude() + "");
                                PreferencesUtils.putString(MyApplication.AppContext, "cacheCode", value.getID() + "");
                                mView.location(poistion);
                                isFristLocation = false;
                                mLocClient.stop();
                                return;
                            } else {
                                if (value.getName().contains("北京")) {
                                    PreferencesUtils.putString(MyApplication.AppContext, "cacheCity", value.getName());
                                    PreferencesUtils.putString(MyApplication.AppContext, "cacheLat", value.getLat());
                                    PreferencesUtils.putString(MyApplication.AppContext, "cacheLng", value.getLng());
                                    PreferencesUtils.putString(MyApplication.AppContext, "cacheCode", value.getID() + "");
                                }
                            }
                        }
                    } else {
                        // With no city list, the raw fix is saved under separate location keys and
                        // the cache keys are left alone. The view gets an error and still receives
                        // the location afterwards.
                        PreferencesUtils.putString(MyApplication.AppContext, "locationCity", poistion.getCity());
                        PreferencesUtils.putString(MyApplication.AppContext, "locationLat", poistion.getLatitude() + "");
                        PreferencesUtils.putString(MyApplication.AppContext, "locationLng", poistion.getLongitude() + "");
                        mView.onError("", "获取开通城市失败");
                    }
                }
                mView.location(poistion);
                isFristLocation = false;
            }
        }
    }

    @Override
    public void getLocaionAdress() {
        // Must run before requesLocation, which only logs while the client is absent or not
        // started.
        mLocClient = new LocationClient(MyApplication.AppContext);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();

        // bd09ll asks for Baidu-datum coordinates. The 1000 ms scan span makes the client report
        // repeatedly, and isFristLocation filters those reports.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void requesLocation() {
        // Asks the running client for a fresh fix and re-arms isFristLocation so onReceiveLocation
        // handles it.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
            isFristLocation = true;
        } else {
            Log.d("log", "locClient is null or not started");
        }
    }

    /**
     * Returns the client created by getLocaionAdress, or null before it has run.
     */
    public LocationClient getmLocClient() {
        return mLocClient;
    }
}
