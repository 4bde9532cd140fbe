/*
 * Shows a Baidu map limited to zoom levels 13 to 22 with compass, overlook and rotate gestures
 * off. It then starts a location client whose fixes recenter the map and log the fix's province.
 * It also opens the offline-map manager and logs its hot cities, every city it offers and its
 * downloaded entries, each city formatted as name, id and size. onCreate must find the map view
 * before the other setup steps, because they and the location callback reach the map through it.
 * onDestroy releases the locator, geocoder, offline map and map view.
 */
package com.example.boleme.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.boleme.R;
import com.example.boleme.base.MyApplication;

import java.util.ArrayList;

public class TestCacheMapViewActivity extends Activity implements
        BaiduMap.OnMapStatusChangeListener, MKOfflineMapListener,
        OnGetGeoCoderResultListener,BDLocationListener {
    /**
     * 缓存地图类
     */
    private MKOfflineMap mkOfflineMap;
    /**
     * Display strings of the form "name ( id ) --size" for the offline manager's hot cities; stays
     * empty when the manager returns no list.
     */
    private ArrayList<String> hotCities;
    /**
     * Same format as hotCities, for every city the offline manager lists as available.
     */
    private ArrayList<String> allcities;
    /**
     * Entries from getAllUpdateInfo, which may be null; they are logged only when non-null.
     */
    private ArrayList<MKOLUpdateElement> localUpdate;
    private ArrayList<MKOLUpdateElement> localMapList = null;
    private MapView mapview;
    /**
     * Created with the instance, before onCreate runs; its result listener is set in initMap and
     * it is destroyed in onDestroy.
     */
    private GeoCoder mSearch = GeoCoder.newInstance();
    private LocationClient mLocClient;
    String  TAG = "TestCacheMapViewActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testcache_map_activity);
        mapview =  findViewById(R.id.test_cache_mv);
        initMap();
        initMapLocationRequest();
        initCacheMap();

    }
    private void initMapLocationRequest(){
        mLocClient = new LocationClient(MyApplication.AppContext);
        mLocClient.registerLocationListener(this);
        LocationClientOption  locOption=new LocationClientOption();
        // bd09ll gives the fix in Baidu latitude/longitude, so onReceiveLocation can pass its
        // values straight into the LatLng it hands to the map.
        locOption.setCoorType("bd09ll");
        // Requesting address data is what lets getProvince in onReceiveLocation return a province.
        locOption.setIsNeedAddress(true);
        locOption.setOpenGps(true);
        locOption.setIgnoreKillProcess(false);
        mLocClient.setLocOption(locOption);
        // start() opens the client and requestLocation() asks for a fix; results arrive in
        // onReceiveLocation because the activity was registered as listener above.
        mLocClient.start();
        mLocClient.requestLocation();
    }

    private void initCacheMap() {
        mkOfflineMap =new MKOfflineMap();
        // Passing the activity registers it as the MKOfflineMapListener, so offline state events
        // go to onGetOfflineMapState.
        mkOfflineMap.init(this);
        hotCities = new ArrayList<>();
        ArrayList<MKOLSearchRecord> records = mkOfflineMap.getHotCityList();
        // A null list leaves hotCities empty, so the log line shows [].
        if(records !=null){
            for(MKOLSearchRecord r:records){
                hotCities.add(r.cityName + " ( " + r.cityID
                            + " ) --" + formatDataSize(r.size));
            }
        }
        allcities = new ArrayList<>();
        ArrayList<MKOLSearchRecord> offlineCities = mkOfflineMap.getOfflineCityList();
        if(offlineCities!=null){
            for(MKOLSearchRecord r:offlineCities){
                allcities.add(r.cityName + " ( " + r.cityID
                        + " ) --" + formatDataSize(r.size));
            }
        }
        localUpdate = mkOfflineMap.getAllUpdateInfo();
        Log.i(TAG,"热门城市 : " + hotCities.toString());
        Log.i(TAG,"支持离线地图的城市 : " + allcities.toString());

        if(localUpdate!=null){
            Log.i(TAG,"已经下载过离线地图的城市 : " + localUpdate.toString());
        }

    }

    /**
     * Sizes below 1048576 print as whole kilobytes through integer division, larger ones as
     * megabytes to one decimal: 500000 gives 488K, 1048575 gives 1023K, 3000000 gives 2.9M.
     */
    private String formatDataSize(int size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }

    /**
     * Needs mapview already assigned; it caps zoom between 13 and 22 (maximum first), hides the
     * built-in controls and registers this activity for map-status and geocode callbacks.
     */
    private void initMap() {
        /**
         * 设置地图缩放级数的上下限
         */
        getBaiduMap().setMaxAndMinZoomLevel(22,13);
        mapview.showZoomControls(false);     //隐藏缩放控件
        mapview.showScaleControl(false);     //隐藏比例尺控件

        // The map view's child at index 1 is hidden only when it is an ImageView or ZoomControls,
        // so any other view at that index is left alone; INVISIBLE keeps its space in the layout.
        View child = mapview.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        UiSettings uiSettings = getBaiduMap().getUiSettings();
        uiSettings.setCompassEnabled(false);// 设置指南针
        uiSettings.setOverlookingGesturesEnabled(false);// 设置俯视手势
        uiSettings.setRotateGesturesEnabled(false);// 设置旋转手势
        getBaiduMap().setOnMapStatusChangeListener(this);
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Fetched from mapview on each call, so it works only after onCreate has assigned mapview.
     */
    public BaiduMap getBaiduMap() {
        return mapview.getMap();
    }

    /**
     * 状态改变监听
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * 正在移动
     */
    @Override
    public void onMapStatusChange(MapStatus status) {


    }

    /**
     * 移动结束
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onGetOfflineMapState(int i, int i1) {

    }

    @Override
    protected void onDestroy() {
        // The locator, the geocoder, the offline map and the map view are released before
        // super.onDestroy().
        mLocClient.unRegisterLocationListener(this);
        // The listener is removed before stop(), so the activity is no longer a callback target
        // while the client shuts down.
        mLocClient.stop();
        mSearch.destroy();
        mkOfflineMap.destroy();
        mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {



    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only GPS, network and offline fixes move the map; any other location type returns here
        // and leaves the map unchanged.
        int locType = bdLocation.getLocType();
        if (locType != BDLocation.TypeGPSLocation && locType != BDLocation.TypeNetWorkLocation
                && locType != BDLocation.TypeOffLineLocation) {
            return;
        }
        // Only the target is set on the builder, and animateMapStatus moves the camera there with
        // an animation.
        MapStatus.Builder  builder = new MapStatus.Builder();
        LatLng latLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
        builder.target(latLng);
        getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Available because setIsNeedAddress(true) was requested; the value is logged as returned.
        String  province =bdLocation.getProvince();
        Log.i(TAG,"当前定位省份:" + province);

    }
}
