/*
 * Lets the user pick an address on a Baidu map and returns it to the caller. After location
 * permission is granted, the first location fix centres the map. Each time the map stops moving,
 * its centre is reverse-geocoded: the district and street become the first row, and a city POI
 * search on the street (or district) name appends up to 20 more rows. Tapping a row finishes with
 * RESULT_OK and that row's "position" string. onDestroy releases the location client, both
 * searches and the map view.
 */
package com.example.boleme.ui.activity.customer;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图选地址：先定位到当前位置，拖动地图后按地图中心反查地址，再列出这条街上的地点；
 * 点一项把地址以"position"返回。
 */
public class ChooseAddressActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, BDLocationListener {

    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.lv_location_position)
    ListView lvLocation;
    @BindView(R.id.pb_location_load_bar)
    ProgressBar pbLoad;
    @BindView(R.id.img_location_back_origin)
    ImageView ivLocationBack;

    /**
     * Both search objects exist from construction and reply through this activity's listener
     * callbacks, which init registers.
     */
    private GeoCoder mSearch = GeoCoder.newInstance();
    private PoiSearch mPoiSearch = PoiSearch.newInstance();
    /**
     * Stays null until permission is granted and startLocation runs; onClick and onDestroy check
     * for that.
     */
    private LocationClient mLocClient;
    /**
     * 定位到的位置，点"回到原点"时移回这里
     */
    private LatLng mLocationLatLng;
    /**
     * 列表每项的名称、地址，以及选中后返回的地址
     */
    private List<Map<String, String>> mAddressList = new ArrayList<>();
    /**
     * Reads mAddressList by reference, so the callbacks change that list in place and then call
     * notifyDataSetChanged.
     */
    private SimpleAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooseaddress;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tvTitle)).setText("选择地址");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new SimpleAdapter(this, mAddressList, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        lvLocation.setAdapter(mAdapter);
        lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes mAddressList directly, since the list gets no header here; each
                // row stores its own "position" string.
                data.putExtra("position", mAddressList.get(position).get("position"));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mMapView.showZoomControls(false);
        // Listeners are registered before location can start, so the first moveTo already leads to
        // a reverse geocode.
        mMapView.getMap().setOnMapStatusChangeListener(this);
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, so accept runs once here; a denial
        // leaves the map where it is and only shows a toast.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    startLocation();
                } else {
                    showToast("请开启定位权限");
                }
            }
        });
    }

    private void startLocation() {
        pbLoad.setVisibility(View.VISIBLE);
        mLocClient = new LocationClient(MyApplication.AppContext);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu's own latitude/longitude system, which the map uses, so the fix
        // can be passed to moveTo as it is.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // After start, requestLocation asks for a fix right away; the result arrives in
        // onReceiveLocation.
        mLocClient.requestLocation();
    }

    @OnClick(R.id.img_location_back_origin)
    public void onClick(View view) {
        // Before the first fix there is nowhere to return to, so the tap asks for another fix; the
        // map moves when onReceiveLocation gets it.
        if (mLocationLatLng == null) {
            showToast("正在定位中...");
            if (mLocClient != null) {
                mLocClient.requestLocation();
            }
            return;
        }
        moveTo(mLocationLatLng);
    }

    /**
     * 移动地图中心；移动结束时按新中心查地址
     */
    private void moveTo(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom is fixed at 17. When the animation ends, onMapStatusChangeFinish fires and starts
        // the address lookup for the new centre.
        builder.target(latLng).zoom(17.0f);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 只用第一次定位，之后停止定位
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Once mLocationLatLng is set, later fixes are ignored, so the map moves on its own only
        // once.
        if (bdLocation == null || mLocationLatLng != null) {
            return;
        }
        mLocationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // Location updates stop after the first fix; only the back-to-origin tap can ask for
        // another before then.
        mLocClient.stop();
        moveTo(mLocationLatLng);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Fires after both user drags and moveTo animations. The progress bar shown here stays
        // until the reverse-geocode failure branch or the POI callback hides it.
        if (mapStatus.target != null) {
            pbLoad.setVisibility(View.VISIBLE);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 地图中心的地址作为第一项，再查同一条街上的地点
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Clearing first means a failed lookup leaves an empty list instead of the previous
        // centre's rows.
        mAddressList.clear();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null) {
            pbLoad.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            showToast("未找到该位置的地址");
            return;
        }
        ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
        // text() turns null parts into "", e.g. province "P", city "C", district "D", street "S"
        // gives name "DS", address "PC" and position "CDS".
        String area = text(detail.district) + text(detail.street);
        Map<String, String> item = new HashMap<>();
        item.put("name", area);
        item.put("address", text(detail.province) + text(detail.city));
        item.put("position", text(detail.city) + area);
        mAddressList.add(item);
        mAdapter.notifyDataSetChanged();

        // Prefers the street name and falls back to the district; if both are empty, the spinner
        // is hidden and only the centre row remains.
        String keyword = TextUtils.isEmpty(detail.street) ? detail.district : detail.street;
        if (TextUtils.isEmpty(keyword)) {
            pbLoad.setVisibility(View.GONE);
            return;
        }
        // Searches the centre's city for the first page (0) of at most 20 places; onGetPoiResult
        // appends them after the centre row.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(text(detail.city))
                .keyword(keyword)
                .pageCapacity(20)
                .pageNum(0));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The spinner is hidden before the result is checked, so a failed search also ends it,
        // leaving only the centre row.
        pbLoad.setVisibility(View.GONE);
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR || poiResult.getAllPoi() == null) {
            return;
        }
        for (PoiInfo info : poiResult.getAllPoi()) {
            Map<String, String> item = new HashMap<>();
            item.put("name", info.name);
            item.put("address", info.address);
            // The returned string is the address followed by the name, e.g. address "A" and name
            // "N" give "AN".
            item.put("position", text(info.address) + text(info.name));
            mAddressList.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Maps null to "" so string concatenation never inserts the text "null".
     */
    private String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must get the activity's resume, pause and destroy calls forwarded to
        // it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // mLocClient is still null here if permission was denied.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
        // The map listener is cleared and both searches are destroyed before the map view itself;
        // super.onDestroy runs last.
        mMapView.getMap().setOnMapStatusChangeListener(null);
        mSearch.destroy();
        mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
