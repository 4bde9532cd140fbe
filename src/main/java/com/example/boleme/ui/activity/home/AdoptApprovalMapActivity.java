/*
 * Shows a plan's selected premises as markers on a Baidu map. init reads the title, coordinates
 * and plan id from the intent, sets up the map, drops a position pin at those coordinates and asks
 * the presenter for the plan's markers through getAdoptApproval. refreshData draws each returned
 * item through MarkerOverlay and moves the pin and the camera to the last item. A marker tap
 * requests its details, which mapDetailData shows in a MapViewUILayer popup. MapView's lifecycle
 * is forwarded from the activity's resume, pause and destroy.
 */
package com.example.boleme.ui.activity.home;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.constant.Constant;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.presenter.home.SchemeMapContract;
import com.example.boleme.presenter.home.SchemeMapImpl;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.utils.AppManager;

import java.io.Serializable;
import java.util.Map;

public class AdoptApprovalMapActivity extends BaseActivity<SchemeMapImpl> implements BaiduMap.OnMarkerClickListener, SchemeMapContract.SchemeMapView {
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.tv_selectnumber)
    TextView tvSelectnumber;
    @BindView(R.id.view_layer)
    View viewLayer;

    private String citycode;
    private double lat, lng;
    /**
     * Filled lazily by getBaiduMap, which init calls before any other use.
     */
    private BaiduMap baiduMap;
    private MarkerOverlay markerOverlay;
    /**
     * The options and the marker that was created from them are both kept, so refreshData can move
     * the pin instead of adding a new one.
     */
    private MarkerOptions mLocationMarker;
    private Marker mLocationOverlay;
    private int planid;
    private MapViewUILayer mapViewUILayer=new MapViewUILayer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adoptapproval;
    }

    @Override
    protected SchemeMapImpl createPresenter() {
        return new SchemeMapImpl(this);
    }

    @Override
    protected void init() {
        showLoading();
        tvTitle.setText(getIntent().getStringExtra("title"));
        citycode = getIntent().getStringExtra("citycode");
        // A missing coordinate defaults to 0.0, so without extras the first camera move and the
        // pin target 0,0 until refreshData moves them.
        lat = getIntent().getDoubleExtra("lat", 0.00);
        lng = getIntent().getDoubleExtra("lng", 0.00);
        planid = getIntent().getIntExtra("planid", 0);
        tvTitle.setText(getIntent().getStringExtra("title"));

        /* 关闭缩放按钮 */

        mapview.showZoomControls(false);
        baiduMap = getBaiduMap();
        // 关闭地图缩放按钮
        View child = mapview.getChildAt(1);
        // The child at index 1 is hidden only if it is an ImageView or ZoomControls; any other
        // child at that position stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.GONE);
        }
        UiSettings uiSettings = mapview.getMap().getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(true);//开启俯视手势
        mapview.showScaleControl(false);//标尺不显示
        //缩放参数设置
        MapStatus.Builder builder = new MapStatus.Builder();
        //中心点
        builder.target(new LatLng(lat, lng)).zoom(13.0f);
        // The camera is animated rather than jumped to the intent coordinates, at zoom 13, the
        // same zoom refreshData uses later.
        getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        markerOverlay = new MarkerOverlay(getBaiduMap(), this);

        //添加坐标轴定位
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_positions);
        // zIndex 9 sets the pin's stacking order among the map overlays.
        mLocationMarker = new MarkerOptions().position(new LatLng(lat, lng)).
                zIndex(9).icon(bitmap);
        mLocationOverlay = (Marker) getBaiduMap().addOverlay(mLocationMarker);

        // Placeholder counts of zero until refreshData replaces them with server totals.
        tvSelectnumber.setText("已选            楼盘0           点位0");
        // The plan id travels as a string; with no extra it is "0".
        mPresenter.getAdoptApproval(planid + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity and destroyed before it, the reverse of
        // onResume's order.
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapview.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.btnBack, R.id.btnOther, R.id.tv_selectnumber})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther:
                break;
            case R.id.tv_selectnumber:
                // ArrayMap is sized for five entries, although only two are put.
                Map<String, Serializable> map2 = new ArrayMap<>(5);
                map2.put("planid", planid);
                map2.put("isshow", true);
                AppManager.jump(SchemePointActivity.class, map2);
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showLoading();
        mPresenter.getMarkerDetail(marker.getTitle(), planid + "");

        return false;
    }

    @Override
    public MarkerOverlay getMarkerOverlay() {
        return markerOverlay;
    }

    @Override
    public BaiduMap getBaiduMap() {
        if (baiduMap == null) {
            baiduMap = mapview.getMap();
        }
        return baiduMap;
    }

    @Override
    public Boolean getPathStatues() {
        return null;
    }

    @Override
    public void addHouses(AddHousesSchemeModel addHousesSchemeModel) {

    }

    @Override
    public void refreshData(MapMarkerModel entity) {
        dismissLoading();
        tvSelectnumber.setText("已选            楼盘" + entity.getTotalPremisesNum() + "           点位" + entity.getTotalPointNum());
        if (entity != null && entity.getValues().size() > 0) {
            for (int i = 0; i < entity.getValues().size(); i++) {
                MapMarkerModel.ValuesBean valuesBean = entity.getValues().get(i);

                markerOverlay.addAllMarkerIgnoreScreenToMap(valuesBean);

                if (i == entity.getValues().size() - 1) {//画定位
                    // Latitude and longitude arrive as strings and are parsed here; the local lat
                    // and lng shadow the fields, which keep the intent values.
                    double lat = Double.parseDouble(valuesBean.getLatitude());
                    double lng = Double.parseDouble(valuesBean.getLongitude());
                    mLocationMarker.position(new LatLng(lat, lng));
                    mLocationOverlay.setPosition(new LatLng(lat, lng));
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(lat, lng)).zoom(13.0f);
                    mapview.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }

    }

    @Override
    public void mapDetailData(MapDetailModel entity) {
        dismissLoading();
        // Opens the detail popup anchored near the count bar, with viewLayer, the fetched detail,
        // false and the plan id.
        mapViewUILayer.showMapMarkerPop(tvSelectnumber, viewLayer, this, entity, false, planid);
    }

    @Override
    public void onError(String errorCode, String errorBody, Constant.POSTFILE postfile) {
        dismissLoading();
        showToast(errorBody);
    }

    @Override
    public void getCirclePoint() {

    }

    @Override
    public void sendFileKeyData(AddPointSucessModel addPointSucessModel, Constant.POSTFILE postfile) {

    }

    @Override
    public void sendFileForData(AddPointKeyModel addPointKeyModel, Constant.POSTFILE filetype) {

    }
}
