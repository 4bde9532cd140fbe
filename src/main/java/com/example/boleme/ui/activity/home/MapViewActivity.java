/*
 * Shows sellable building points on a map around a chosen centre, and lets the user switch them
 * into a list, filter them, draw a circle to pick a subset, and export them. A presenter fetches
 * the points and the device location, and the Baidu map SDK renders them. Camera moves are
 * debounced through the handler. Each finished move posts a MESSAGE_FIND_POINTS message 500 ms
 * later, and every new move start cancels it, so only a settled centre triggers a presenter query
 * and a reverse geocode that fills the address box. The centre (latLng), citycode, distanceindex
 * and the filter JSON (consdition) are shared state read by every query. Sub-screens returning
 * through onActivityResult and the popup callbacks change them. The first query waits until four
 * ACache models are present.
 */
package com.example.boleme.ui.activity.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.constant.Constant;
import com.example.boleme.download.ProgressListener;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.map.vacatute.VacatuteMarkerOverlay;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.model.home.CrowedAnlyzModel;
import com.example.boleme.model.home.DistanceModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.presenter.home.MapViewContract;
import com.example.boleme.presenter.home.MapViewPresenterImpl;
import com.example.boleme.presenter.home.uilayer.MapPrecondition;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.ui.adapter.home.MapListAdapter;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.ui.widget.PathView;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.SystemUtils;
import com.example.boleme.utils.Utils;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for map camera changes, marker clicks, reverse-geocode results
 * and popup button presses. It also serves as the view the presenter calls back with data,
 * location fixes and errors.
 */
public class MapViewActivity extends BaseActivity<MapViewPresenterImpl> implements BaiduMap.OnMapStatusChangeListener, MapViewContract.MapView, BaiduMap.OnMarkerClickListener, MapPrecondition.ContionData, MapViewUILayer.PopuBtnYesClick, OnGetGeoCoderResultListener {

    /**
     * Name of the private preferences file that keeps the city the user last picked by hand.
     */
    private static final String LOCATION = "location";
    /**
     * Key in that file whose value is a Gson JSON LocationEntity. onActivityResult writes it after
     * a city change, and init and location() read it back.
     */
    private static final String LOCATION_SP = "location_sp";
    @BindView(R.id.mapview)
    MapView mapview;
    /**
     * Passed together with line to every popup shown through mapViewUILayer, as the views the
     * popups are laid out against.
     */
    @BindView(R.id.view_layer)
    View viewLayer;
    @BindView(R.id.img_location)
    ImageView imgLocation;
    @BindView(R.id.img_drawcircle)
    ImageView imgDrawcircle;
    @BindView(R.id.img_crowed)
    ImageView imgCrowed;
    @BindView(R.id.tv_crowed)
    TextView tvCrowed;
    @BindView(R.id.ll_crowed)
    LinearLayout llCrowed;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.img_export)
    ImageView imgExport;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.mapview_recyclerview)
    RecyclerView mapviewRecyclerview;
    @BindView(R.id.tv_crowedNum)
    TextView tvCrowedNum;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_placeorder)
    TextView tvPlaceorder;
    @BindView(R.id.img_more)
    ImageView mImgMore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.img_distance)
    ImageView mImageDistance;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;
    @BindView(R.id.editSerch)
    EditText editSerch;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.img_hot)
    ImageView imghot;
    @BindView(R.id.ll_allicon)
    LinearLayout llAllicon;
    @BindView(R.id.tv_consditionnumber)
    TextView tvConsditionNumber;
    @BindView(R.id.tv_typenumber)
    TextView tvTypeNumber;
    @BindView(R.id.img_type)
    ImageView mImgType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    /**
     * Overlay on which the user draws a circle; the presenter is set as its finish listener, and
     * getPathStatues reports its status.
     */
    @BindView(R.id.pathview)
    PathView pathview;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_numbercrtl)
    TextView tvNumbercrtl;
    @BindView(R.id.ll_circleNumberLayout)
    LinearLayout llcircleNumberLayout;
    @BindView(R.id.lL_bottmcril)
    LinearLayout lLBottmcril;
    @BindView(R.id.view_lineone)
    View viewLineOne;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Covers the list face: status 1 shows the empty image and text, status 0 shows the normal
     * content, as set in refreshData.
     */
    @BindView(R.id.ll_loading)
    LoadingLayout lloading;
    /**
     * Request code for MapCityActivity, which is started with startActivityForResult; its result
     * is handled in onActivityResult.
     */
    private final int MAP_CITY_CHANGE = 10022;
    /**
     * Request code for SearchActivity, which is started through AppManager.jumpForResult; its
     * result comes back with a lat/lng and optionally a point id.
     */
    private final int MAP_POINT_SERCH = 10023;
    /**
     * Request code for MapConditionsActivity; its result carries the filter JSON and the index
     * values used to reopen that screen with the same choices.
     */
    private final int MAP_CONSDITION = 10024;
    private BaiduMap baiduMap;
    private Marker locationmarker;
    /**
     * Position chosen in the distance popup, passed to every presenter query. In btnYesClick(int),
     * 0 labels the choice from the distance list and any other value labels it from the checked
     * city areas.
     */
    private int distanceindex = 0;
    /**
     * Centre of the current query. It stays null until a saved position, a sub-screen result or
     * getDataSuccess sets it. The handler compares each settled camera target against it to decide
     * whether the map really moved.
     */
    private LatLng latLng = null;
    /**
     * City position picked by the user and restored from preferences. The city label click prefers
     * it over the device fix mLocation.
     */
    private LocationEntity mLastPosition = null;
    private MapMarkerModel mapMarkerModel;
    /**
     * True while the map is the front face. The flip animation listeners read it when they end, to
     * decide which face to hide, so tv_list must set it before starting the animators.
     */
    private boolean isMapViewDisplay = true;
    private MapViewUILayer mapViewUILayer = new MapViewUILayer();
    private MapPrecondition mapPrecondition = new MapPrecondition(this);
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private GeoCoder mSearch = GeoCoder.newInstance();
    private int mDefaultTextColor;
    private MapListAdapter mapListAdapter;
    private String citycode;
    /**
     * The fields from here to timeend hold the selections returned by MapConditionsActivity. They
     * are only sent back to it on the next ll_more click; the query itself uses consdition.
     */
    private int leftindex = 0;
    private int rightindex = 0;
    /**
     * Default 2 is repeated in resetCoditions and as the intent default in onActivityResult, so
     * all three must change together.
     */
    private int timelongindex = 2;
    private MarkerOverlay markerOverlay;
    private int deliverfreindex = 0;
    private String industrycode = "";
    private String industryname = "";
    private String screentypeid = "";
    private long timestart = 0;
    private long timeend = 0;
    /**
     * Filter JSON from the conditions screen. Empty means no extra filter; setExportVisible uses
     * emptiness to decide the label colour and export icon.
     */
    private String consdition = "";
    /**
     * Set by locationCurrent, so the next location() callback centres on the device fix instead of
     * the saved city. location() clears it after using it, and so does every finished camera move.
     */
    private boolean isLocationManually = false;
    private CustomDialog locationGpsDialog;
    //上次定位
    private BDLocation mLocation;
    private SharedPreferences mSharedPreferences;
    /**
     * The what value of the debounced camera message; it is removed on each camera change and in
     * onDestroy so a stale query never fires.
     */
    private int MESSAGE_FIND_POINTS = 10055;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mapview;
    }

    @Override
    protected MapViewPresenterImpl createPresenter() {
        return new MapViewPresenterImpl(this);
    }

    @Override
    protected void init() {
        intAnimators();
        mImageDistance.setImageResource(R.mipmap.btn_black_arrow_down_1);
        mImgType.setImageResource(R.mipmap.btn_black_arrow_down_1);
        mImgMore.setImageResource(R.mipmap.btn_black_arrow_down_1);
        // Mode 0 is Context.MODE_PRIVATE.
        mSharedPreferences = getSharedPreferences(LOCATION, 0);
        // Taken before any code turns labels red, so every label can later be reset to the theme
        // colour.
        mDefaultTextColor = tvCity.getCurrentTextColor();
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits once per permission, so accept can run twice. The null check below
        // keeps the GPS dialog from being created a second time.
        rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // Permission granted but system location switched off: the spinner is dropped,
                    // since no fix will arrive, and a dialog offers to open the location settings.
                    if (!SystemUtils.isOPen(MapViewActivity.this)) {
                        dismissLoading();
                        if (locationGpsDialog == null) {
                            locationGpsDialog = Utils.newInstance().createCustomeDialog(MapViewActivity.this, "", "去开启定位服务?", new CustomDialogListener() {
                                @Override
                                public void onPositiveClick() {
                                    SystemUtils.openGPSsetting(MapViewActivity.this);
                                }
                            });
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showToast("请开启定位权限");
                } else {
                    showToast("请开启定位权限");
                }
            }
        });
        initMap();
        //设置地理编码检索结果监听
        mSearch.setOnGetGeoCodeResultListener(this);
        showLoading();
        // Asks the presenter for a device fix; the answer arrives in location().
        mPresenter.getLocaionAdress();
        // Each of the next three loads runs only when its cache is empty. getDataSuccess starts
        // the first point query only once all four needed caches are filled.
        DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
        if (distanceModel == null) {
            mapPrecondition.getDistanceData(this);
        }
        CityModel cityModel = (CityModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitydata");
        if (cityModel == null) {
            mapPrecondition.getCityData(this);
        }
        CrowedAnlyzModel anlyzModel = (CrowedAnlyzModel) ACache.get(MyApplication.AppContext).getAsObject("cachecrowedanlayzedatas");
        if (anlyzModel == null) {
            mapPrecondition.getMapCrowdCondition(this);
        }
        // With no cached city, citycode and latLng stay unset here and are filled later by
        // location() or getDataSuccess.
        String locationcity = PreferencesUtils.getString(getApplicationContext(), "cacheCity", "");
        if (!locationcity.equals("")) {
            // A city picked by hand wins over the cached located city for the title.
            String lastAddress = mSharedPreferences.getString(LOCATION_SP, "");
            LocationEntity lastPostion = null;
            if (!TextUtils.isEmpty(lastAddress)) {
                lastPostion = new Gson().fromJson(lastAddress, LocationEntity.class);
                tvCity.setText(lastPostion.getCityname());
            } else {
                tvCity.setText(locationcity);
            }
            String citycode_t = PreferencesUtils.getString(getApplicationContext(), "cacheCode", "");
            // When the saved city differs from "cacheCode", the locate button is hidden and the
            // saved code is used. When they match, the button shows. getCirclePoint and img_close
            // apply the same rule.
            if (lastPostion != null && !TextUtils.isEmpty(lastPostion.getCitycode())) {
                mLastPosition = lastPostion;
                if (!citycode_t.equals(lastPostion.getCitycode())) {
                    imgLocation.setVisibility(View.GONE);
                    citycode = lastPostion.getCitycode();
                } else {
                    citycode = citycode_t;
                    imgLocation.setVisibility(View.VISIBLE);
                }
                // Seeds the centre from the saved position, so the first query searches there and
                // not at the device location.
                latLng = new LatLng(lastPostion.getLat(), lastPostion.getLng());
            } else {
                citycode = citycode_t;
            }
            // Area and "more" filter data are loaded for the city just chosen, using the MAP
            // condition type.
            mapPrecondition.getMapCityAreaData(this, citycode, Constant.CONDITION.MAP);
            mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.MAP);
        }
    }

    private void initMap() {
        // This call also fills the baiduMap field, which initMap reads directly a few lines below,
        // so it has to come first. Zoom is limited to levels 13 to 22.
        getBaiduMap().setMaxAndMinZoomLevel(22, 13);
        mapview.showZoomControls(false);
        // First overlay instance; onMapStatusChangeFinish recreates it if it has lost its map.
        markerOverlay = new VacatuteMarkerOverlay(getBaiduMap(), this);
        mapview.showScaleControl(false);
        // The map view child at index 1 is hidden, but only when it is an ImageView or a
        // ZoomControls.
        View child = mapview.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // Enlarges the locate button's touch area by 10 on each side.
        Utils.expandViewTouchDelegate(imgLocation, 10, 10, 10, 10);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        // Tilt and rotation gestures are off, so camera changes come only from panning and
        // zooming.
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        getBaiduMap().setOnMapStatusChangeListener(this);
    }

    /**
     * 初始化属性动画
     */
    private void intAnimators() {
        // The out set turns the face being left and the in set turns the face arriving; tv_list
        // sets their targets before each start.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_flip_anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_flip_anim_in);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end of the out turn, the face that is no longer current is hidden, as
                // decided by isMapViewDisplay.
                if (isMapViewDisplay) {
                    mapviewRecyclerview.setVisibility(View.GONE);
                } else {
                    mapview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both faces are shown while turning so each is visible for its half of the flip;
                // the camera distance is set first.
                mapview.setVisibility(View.VISIBLE);
                mapviewRecyclerview.setVisibility(View.VISIBLE);
                setCameraDistance(mapview, mapviewRecyclerview);
            }
        });

        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Makes sure the new front face ends up visible.
                if (isMapViewDisplay) {
                    mapview.setVisibility(View.VISIBLE);
                } else {
                    mapviewRecyclerview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 设置相机距离
     *
     * @param frontView
     * @param backView
     */
    private void setCameraDistance(View frontView, View backView) {
        // The camera distance scales with density, so the flip looks alike on all screens. For
        // example, density 3 gives 3 × 16000 = 48000. A large distance keeps the near edge from
        // growing too much during the 3D rotation.
        int distance = 16000;
        float scale = mContext.getResources().getDisplayMetrics().density * distance;
        frontView.setCameraDistance(scale);
        backView.setCameraDistance(scale);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Any new gesture cancels a pending point lookup, so only the final camera position is
        // queried.
        handler.removeMessages(MESSAGE_FIND_POINTS);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        handler.removeMessages(MESSAGE_FIND_POINTS);
    }

    //拖动地图时,定位标记跟随地图中心移动
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Besides cancelling the lookup, the location marker is kept on the map centre while
        // dragging.
        handler.removeMessages(MESSAGE_FIND_POINTS);
        if (locationmarker != null) {
            locationmarker.setPosition(mapStatus.target);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Debounce step: a lookup for the settled target is posted 500 ms out, and a further move
        // before then cancels it. Waiting texts appear only when the target differs from the
        // current centre.
        handler.removeMessages(MESSAGE_FIND_POINTS);
        if (mapStatus.target != null) {
            if (this.latLng != null) {
                if (mapStatus.target.latitude != this.latLng.latitude || mapStatus.target.longitude != this.latLng.longitude) {
                    tvNumber.setText("正在获取楼宇点位，请稍候！");
                    editSerch.setText("正在获取地址，请稍候！");
                }
            }
            Message msg = Message.obtain();
            msg.what = MESSAGE_FIND_POINTS;
            // The handler tells this message from download messages by the type of obj.
            msg.obj = mapStatus;
            handler.sendMessageDelayed(msg, 500);
            // A finished camera move ends any pending manual-location request, so the next fix
            // goes back to preferring the saved city.
            isLocationManually = false;
            if (markerOverlay == null || markerOverlay.getmBaiduMap() == null) {
                markerOverlay = new VacatuteMarkerOverlay(getBaiduMap(), this);
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only failure is reported; no other handling is done for forward geocode results.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("没有检索到地址");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        try {
            // On success, the district and street of the result are joined into the address box.
            // Otherwise a failure text is shown; exceptions are printed.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                String address = reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street;
                if (address != null) {
                    editSerch.setText(address);
                } else {
                    editSerch.setText("当前地址信息获取失败！");
                }
            } else {
                editSerch.setText("当前地址信息获取失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only confirmed results are handled. After the switch, a shared tail recentres the map on
        // latLng, moves or adds the location marker and reverse-geocodes the new centre.
        if (resultCode == Activity.RESULT_OK) {
            double lat;
            double lng;
            boolean isMapPage;
            switch (requestCode) {
                case MAP_CITY_CHANGE:
                    // A missing extra gives 0.
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    citycode = data.getStringExtra("citycode");
                    String cityname = data.getStringExtra("cityname");
                    String locationCity = PreferencesUtils.getString(getApplicationContext(), "locationCity", "");
                    // The locate button shows only when the located city name contains the picked
                    // name as a substring.
                    if (locationCity.contains(cityname)) {
                        imgLocation.setVisibility(View.VISIBLE);
                    } else {
                        imgLocation.setVisibility(View.GONE);
                    }
                    latLng = new LatLng(lat, lng);
                    tvCity.setText(cityname);
                    mapPrecondition.getMapCityAreaData(this, citycode, Constant.CONDITION.MAP);
                    mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.MAP);
                    // Stored in the field for this session and in preferences for later launches;
                    // init and location() read it back.
                    mLastPosition = new LocationEntity(lat, lng, citycode, cityname);
                    mSharedPreferences.edit().putString(LOCATION_SP, new Gson().toJson(new LocationEntity(lat, lng, citycode, cityname))).apply();
                    locationCity = PreferencesUtils.getString(getApplicationContext(), "locationCity", "");
                    // When the picked city is the device's own city, a fresh fix is requested so
                    // the map centres on the device.
                    if (locationCity.contains(cityname)) {
                        locationCurrent();
                    }
                    // Filters from the previous city no longer apply, so all of them go back to
                    // defaults.
                    resetCoditions();
                    break;
                case MAP_POINT_SERCH:
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    isMapPage = data.getBooleanExtra("isMapPage", false);
                    latLng = new LatLng(lat, lng);
                    // The point list is reloaded around the search result. When the search was
                    // opened from the map face, the detail popup for the returned pId also opens,
                    // through mapDetailData.
                    mPresenter.getData(distanceindex, latLng, citycode, consdition);
                    if (isMapPage) {
                        showLoading();
                        mPresenter.getMarkerDetail(data.getStringExtra("pId"));
                    }
                    break;
                case MAP_CONSDITION:
                    // The index values and codes below are kept only so the conditions screen can
                    // reopen with them; the query uses the JSON alone.
                    consdition = data.getStringExtra("json");
                    leftindex = data.getIntExtra("leftindex", 0);
                    rightindex = data.getIntExtra("rightindex", 0);
                    timelongindex = data.getIntExtra("timelongindex", 2);
                    deliverfreindex = data.getIntExtra("deliverfreindex", 0);
                    industrycode = data.getStringExtra("industrycode");
                    industryname = data.getStringExtra("industryname");
                    screentypeid = data.getStringExtra("screentypeid");
                    timestart = data.getLongExtra("timestart", 0);
                    timeend = data.getLongExtra("timeend", 0);
                    // Export visibility is updated for the new filter before the reload.
                    setExportVisible();
                    showLoading();
                    mPresenter.getData(distanceindex, latLng, citycode, consdition);
                    break;
            }
            // A null centre at this point is reported as a network failure, and the map is left as
            // it was.
            if (latLng == null) {
                showToast("网络失败,请检查!");
            } else {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng);
                getBaiduMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (locationmarker == null) {
                    addLocationMaker(latLng);
                } else {
                    locationmarker.setPosition(latLng);
                }
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 刷新数据,转换页面
     *
     * @param entity
     */
    @Override
    public void refreshData(MapMarkerModel entity) {
        mapMarkerModel = entity;
        // Only the list face needs refreshing here. The count line is updated in either mode. For
        // example, 12 values and a point sum of 340 give "共12个楼盘,可售340个点位".
        dismissLoading();
        if (mapviewRecyclerview.getVisibility() == View.VISIBLE) {
            rfreashAdpter();
            // No values switches the loading layout to its empty state; otherwise it shows the
            // list.
            if (null != mapMarkerModel && mapMarkerModel.getValues().size() <= 0) {
                lloading.setStatus(1);
                lloading.setEmptyText("亲,没有数据");
                lloading.setEmptyImage(R.mipmap.ic_order_nodata);
            } else {
                lloading.setStatus(0);
            }
        }
        tvNumber.setText("共" + entity.getValues().size() + "个楼盘,可售" + entity.getPointSum() + "个点位");
    }

    /**
     * Returns every filter to its default: the distance label "2公里", and the saved distance
     * choice is dropped so that the server's default distance applies again.
     */
    private void resetCoditions() {
        // Reset to the same defaults the fields start with, including timelongindex 2 and
        // distanceindex 0.
        consdition = "";
        leftindex = 0;
        rightindex = 0;
        timelongindex = 2;
        deliverfreindex = 0;
        distanceindex = 0;
        industrycode = "";
        industryname = "";
        screentypeid = "";
        timestart = 0;
        timeend = 0;
        tvDistance.setText("2公里");
        // With the saved distance removed, the distance popup falls back to "cachedistancedata".
        // The "more" and area selections are left in the cache.
        ACache.get(MyApplication.AppContext).remove("mapsavedistance");
        tvMore.setTextColor(mDefaultTextColor);
        tvType.setTextColor(mDefaultTextColor);
        mImgMore.setImageResource(R.mipmap.btn_black_arrow_down_1);
        mImgType.setImageResource(R.mipmap.btn_black_arrow_down_1);
        // Export is hidden because consdition is now empty.
        imgExport.setVisibility(View.GONE);
        viewLineOne.setVisibility(View.GONE);
    }

    @Override
    public void mapDetailData(MapDetailModel entity) {
        // Shows the detail popup for a marker or search result; the presenter calls it after
        // getMarkerDetail.
        dismissLoading();
        mapViewUILayer.showMapMarkerPop(line, viewLayer, this, entity, false, -1);
    }

    @Override
    public void getDataSuccess() {
        dismissLoading();
        DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
        CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("cachecityareadata");
        MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
        CityModel cityModel = (CityModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitydata");
        if (distanceModel != null && cityAreaModel != null && mapMoreModel != null && cityModel != null) {
            // With no centre yet, the cached latitude, longitude and city code strings from
            // preferences are used.
            if (latLng == null) {
                String lng = PreferencesUtils.getString(MyApplication.AppContext, "cacheLng", "");
                String lat = PreferencesUtils.getString(MyApplication.AppContext, "cacheLat", "");
                citycode = PreferencesUtils.getString(MyApplication.AppContext, "cacheCode", "");
                latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            }
            showLoading();
            mPresenter.getData(distanceindex, latLng, citycode, consdition);
        }
    }

    @Override
    public void getDataFailed(String errorCode, String errorMsg) {
        dismissLoading();
        // A null message falls back to a generic failure text.
        showToast(errorMsg == null ? "加载失败" : errorMsg);
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        dismissLoading();
        showToast(errorBody);
    }

    // 点击地图的marker
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker title carries the point id passed to getMarkerDetail, and the result shows in
        // mapDetailData. Markers with no title, such as the location marker, are ignored.
        // Returning false leaves the click unconsumed.
        if (null != marker && !TextUtils.isEmpty(marker.getTitle())) {
            showLoading();
            mPresenter.getMarkerDetail(marker.getTitle());
        }
        return false;
    }

    @Override
    public void location(BDLocation bdLocation) {
        mLocation = bdLocation;
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        String locationJson = mSharedPreferences.getString(LOCATION_SP, "");
        if (!isLocationManually && !TextUtils.isEmpty(locationJson)) {
            mLastPosition = new Gson().fromJson(locationJson, LocationEntity.class);
            latLng = new LatLng(mLastPosition.getLat(), mLastPosition.getLng());
            citycode = mLastPosition.getCitycode();
        } else {
            // The manual flag is spent on this fix, so later fixes prefer the saved city again.
            isLocationManually = false;
        }
        // Zooms to 15.75 with animation. The address box always shows the device fix's district
        // and street, even when the centre came from the saved city.
        builder.target(latLng).zoom(15.75f);
        getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        editSerch.setText((bdLocation.getAddress().district + bdLocation.getAddress().street));
        addLocationMaker(latLng);
    }

    private void addLocationMaker(LatLng latLng) {
        // The previous marker is removed first, so at most one location marker exists; a new one
        // is then added at zIndex 9.
        if (locationmarker != null) {
            locationmarker.remove();
            locationmarker = null;
        }
        if (locationmarker == null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_positions);
            OverlayOptions option = new MarkerOptions().position(latLng).zIndex(9).icon(bitmap);
            locationmarker = (Marker) getBaiduMap().addOverlay(option);
        } else {
            locationmarker.setPosition(latLng);
        }
    }

    @Override
    public void getCirclePoint() {
        if (markerOverlay.getOverlayOptions().size() == 0) {
            showToast("未找到满足条件的楼宇");
            getMarkerOverlay().removeFromMap();
            mPresenter.addMarkToMap();
            pathview.setVisibility(View.GONE);
            pathview.setHasDrawCircle(false);
            lLBottmcril.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            // Same visibility rule for the locate button as in init: it shows only when citycode
            // equals "cacheCode".
            if (citycode != null && citycode.equals(PreferencesUtils.getString(getApplicationContext(), "cacheCode", ""))) {
                imgLocation.setVisibility(View.VISIBLE);
            } else {
                imgLocation.setVisibility(View.GONE);
            }
            imgDrawcircle.setVisibility(View.VISIBLE);
            imghot.setVisibility(View.VISIBLE);
            imgDrawcircle.setImageResource(R.mipmap.icon_map_newstroke);
            viewLine.setVisibility(View.VISIBLE);
            setExportVisible();
        } else {
            llcircleNumberLayout.setVisibility(View.VISIBLE);
            tvNumbercrtl.setText("画圈区域内共为您找到" + markerOverlay.getOverlayOptions().size() + "个楼宇");
            pathview.setHasDrawCircle(true);
        }
    }

    @Override
    public void requestMapPointDataError() {
        tvNumber.setText("楼宇点位获取失败，请稍候再试！");
    }

    @OnClick({R.id.btnBack, R.id.editSerch
            , R.id.ll_crowed, R.id.img_drawcircle
            , R.id.img_close, R.id.img_hot
            , R.id.img_location, R.id.ll_more
            , R.id.ll_type, R.id.ll_distance
            , R.id.tv_list, R.id.img_export
            , R.id.tv_placeorder, R.id.tv_city, R.id.ll_circleNumberLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Listeners are removed before finishing, so an animation ending later does not
                // touch the views of a finished activity.
                if (mRightOutSet != null) {
                    mRightOutSet.removeAllListeners();
                }
                if (mLeftInSet != null) {
                    mLeftInSet.removeAllListeners();
                }
                finish();
                break;
            case R.id.editSerch:
                // The search screen gets the city name, a city code (falling back to the cached
                // one when empty) and which face is showing. The face flag comes back as isMapPage
                // and decides whether a detail popup opens.
                Map<String, Serializable> map = new HashMap<>(5);
                map.put("city", tvCity.getText().toString().trim());
                if (!TextUtils.isEmpty(citycode)) {
                    map.put("citycode", citycode);
                } else {
                    map.put("citycode", PreferencesUtils.getString(MyApplication.AppContext, "cacheCode", ""));
                }
                map.put("isMapPage", isMapViewDisplay);
                AppManager.jumpForResult(SearchActivity.class, map, MAP_POINT_SERCH);
                break;
            // Leaves circle mode: the presenter puts the full marker set back and the normal
            // controls and location marker return.
            case R.id.img_close:
                pathview.setVisibility(View.GONE);
                pathview.setHasDrawCircle(false);
                mPresenter.addMarkToMap();
                lLBottmcril.setVisibility(View.GONE);
                llTop.setVisibility(View.VISIBLE);
                llTitle.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                imgDrawcircle.setVisibility(View.VISIBLE);
                if (citycode != null && citycode.equals(PreferencesUtils.getString(MyApplication.AppContext, "cacheCode", ""))) {
                    imgLocation.setVisibility(View.VISIBLE);
                } else {
                    imgLocation.setVisibility(View.GONE);
                }
                imghot.setVisibility(View.VISIBLE);
                imgDrawcircle.setImageResource(R.mipmap.icon_map_newstroke);
                viewLine.setVisibility(View.VISIBLE);
                setExportVisible();
                addLocationMaker(latLng);
                break;
            case R.id.img_drawcircle:
                // Enters circle mode. The path is cleared, the surrounding controls are hidden,
                // and the presenter is told when drawing finishes; it then calls getCirclePoint.
                pathview.reset();
                lLBottmcril.setVisibility(View.VISIBLE);
                pathview.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.GONE);
                llTitle.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                imgDrawcircle.setVisibility(View.GONE);
                imgLocation.setVisibility(View.GONE);
                pathview.setOnFinishListener(mPresenter);
                viewLineOne.setVisibility(View.GONE);
                imgExport.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                llcircleNumberLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_export:
                // After confirmation, the export is started. Progress messages carry neither flag,
                // so the handler ignores them, while finished and failed messages dismiss loading
                // and show a toast. All of them go through the handler so the UI work runs on its
                // looper.
                Utils.newInstance().createCustomeDialog(this, "提示", "确定要导出当前可售点位?", new CustomDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        mPresenter.getExportPoint(new ProgressListener() {
                            @Override
                            public void onStartDown() {
                            }

                            @Override
                            public void onProgress(long currenybyte, long totalByte, boolean isCompleteRead) {
                                Message message = Message.obtain();
                                DownloadHandlerMessageObj obj = new DownloadHandlerMessageObj();
                                message.obj = obj;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onDownloadFinished(String version) {
                                Message message = Message.obtain();
                                DownloadHandlerMessageObj obj = new DownloadHandlerMessageObj();
                                obj.isDownloadFinished = true;
                                obj.SuccessfulInfo = "下载成功,文件保存在SD卡boleme文件夹下";
                                message.obj = obj;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onDownonFail(String s) {
                                Message message = Message.obtain();
                                DownloadHandlerMessageObj obj = new DownloadHandlerMessageObj();
                                obj.isDownloadFailed = true;
                                obj.errorMsg = s;
                                message.obj = obj;
                                handler.sendMessage(message);
                            }
                        });
                    }
                });
                break;
            case R.id.img_hot:
                // Toggles the heat map layer and swaps the icon to match the new state.
                if (getBaiduMap().isBaiduHeatMapEnabled()) {
                    getBaiduMap().setBaiduHeatMapEnabled(false);
                    imghot.setImageResource(R.mipmap.icon_map_newhot);
                } else {
                    getBaiduMap().setBaiduHeatMapEnabled(true);
                    imghot.setImageResource(R.mipmap.icon_map_newhot_sel);
                }
                break;
            case R.id.img_location:
                locationCurrent();
                break;
            case R.id.ll_circleNumberLayout:
                // Opens the circle detail screen with the buildings inside the drawn circle.
                AppManager.jump(MapCircleDetailActivity.class, "model", markerOverlay.getMapCircleList());
                break;
            case R.id.ll_crowed:
                // Popup type 2 is the crowd popup; popuDismiss handles types 0 and 1.
                CrowedAnlyzModel crowedAnlyzeBean = (CrowedAnlyzModel) ACache.get(MyApplication.AppContext).getAsObject("cachecrowedanlayzedatas");
                tvCrowed.setTextColor(Color.RED);
                imgCrowed.setImageResource(R.mipmap.btn_red_arrow_up_1);
                mapViewUILayer.showCrowedPop(line, viewLayer, this, crowedAnlyzeBean, this, 2);
                break;
            case R.id.ll_distance:
                // A selection saved earlier in this session ("mapsave…") wins over the server
                // default cache, so the popup reopens with the user's checks. Both models are
                // required to show it.
                DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavedistance");
                CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavecityarea");
                if (distanceModel == null) {
                    distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
                }
                if (cityAreaModel == null) {
                    cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("cachecityareadata");
                }
                if (cityAreaModel != null && distanceModel != null) {
                    mImageDistance.setImageResource(R.mipmap.btn_red_arrow_up_1);
                    tvDistance.setTextColor(Color.RED);
                    mapViewUILayer.showDownPopDistance(line, viewLayer, this, distanceModel, cityAreaModel, this, false, 0);
                } else {
                    showToast("未获取到数据");
                }
                break;
            case R.id.ll_more:
                // Current filter selections are sent, so the conditions screen opens with them
                // checked.
                Map<String, Serializable> mapItem = new HashMap<>(10);
                mapItem.put("timestart", timestart);
                mapItem.put("timeend", timeend);
                mapItem.put("leftindex", leftindex);
                mapItem.put("rightindex", rightindex);
                mapItem.put("timelongindex", timelongindex);
                mapItem.put("deliverfreindex", deliverfreindex);
                mapItem.put("screentypeid", screentypeid);
                mapItem.put("industryname", industryname);
                mapItem.put("industrycode", industrycode);
                mapItem.put("title", tvCity.getText().toString());
                AppManager.jumpForResult(MapConditionsActivity.class, mapItem, MAP_CONSDITION);
                overridePendingTransition(R.anim.push_right_in_all, R.anim.push_ani_no);
                break;
            case R.id.ll_type:
                // Type 1 is the "more" popup, and the saved selection wins over the default cache.
                MapMoreModel mapmoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
                if (mapmoreModel == null) {
                    mapmoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
                }
                tvType.setTextColor(Color.RED);
                mImgType.setImageResource(R.mipmap.btn_red_arrow_up_1);
                mapViewUILayer.showMorePop(line, viewLayer, this, mapmoreModel, this, false, 1);
                break;
            case R.id.tv_city:
                // Needs either a device fix or a city picked by hand; the picked city is preferred
                // for every extra.
                if (this.mLocation == null && this.mLastPosition == null) {
                    showToast("定位失败");
                    return;
                }
                Intent mIntent = new Intent(this, MapCityActivity.class);
                mIntent.putExtra("citycode", mLastPosition == null ? mLocation.getCityCode() : mLastPosition.getCitycode());
                mIntent.putExtra("cityname", mLastPosition == null ? mLocation.getCity() : mLastPosition.getCityname());
                mIntent.putExtra("lat", mLastPosition == null ? mLocation.getLatitude() : mLastPosition.getLat());
                mIntent.putExtra("lng", mLastPosition == null ? mLocation.getLongitude() : mLastPosition.getLng());
                startActivityForResult(mIntent, MAP_CITY_CHANGE);
                break;
            case R.id.tv_list:
                // The flag is flipped before the animators start, because their listeners read it
                // when they end. The layout manager is set again on each switch to the list.
                if (isMapViewDisplay) {
                    isMapViewDisplay = false;
                    imgLocation.setVisibility(View.GONE);
                    imgDrawcircle.setVisibility(View.GONE);
                    imghot.setVisibility(View.GONE);
                    tvList.setText("地图");
                    setExportVisible();
                    viewLine.setVisibility(View.GONE);
                    viewLineOne.setVisibility(View.GONE);
                    mapviewRecyclerview.setLayoutManager(new LinearLayoutManager(this));
                    if (mapMarkerModel != null && mapMarkerModel.getValues() != null) {
                        rfreashAdpter();
                        mapListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A list row opens the point detail screen by its pid.
                                AppManager.jump(MapPointDetailActivity.class, "id", mapListAdapter.getItem(position).getPid());
                            }
                        });
                    } else {
                        showToast("无楼盘数据");
                    }
                    // Both faces are visible during the flip. Calling refreshData afterwards, now
                    // that the list is visible, fills the adapter and sets the loading layout
                    // state.
                    mapviewRecyclerview.setVisibility(View.VISIBLE);
                    mRightOutSet.setTarget(mapview);
                    mLeftInSet.setTarget(mapviewRecyclerview);
                    mRightOutSet.start();
                    mLeftInSet.start();
                    if (mapMarkerModel != null && mapMarkerModel.getValues() != null) {
                        refreshData(mapMarkerModel);
                    }
                } else {
                    // Back to the map: the out and in targets are swapped, and the out set's start
                    // listener makes both faces visible again for the turn.
                    isMapViewDisplay = true;
                    mapviewRecyclerview.setVisibility(View.GONE);
                    mapview.setVisibility(View.VISIBLE);
                    String locationCity = PreferencesUtils.getString(getApplicationContext(), "locationCity", "");
                    // Same substring test on the located city as after a city change.
                    if (locationCity.contains(tvCity.getText().toString())) {
                        imgLocation.setVisibility(View.VISIBLE);
                    } else {
                        imgLocation.setVisibility(View.GONE);
                    }
                    imgDrawcircle.setVisibility(View.VISIBLE);
                    imghot.setVisibility(View.VISIBLE);
                    llAllicon.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvList.setText("列表");
                    setExportVisible();
                    mRightOutSet.setTarget(mapviewRecyclerview);
                    mLeftInSet.setTarget(mapview);
                    mRightOutSet.start();
                    mLeftInSet.start();
                }
                break;
            case R.id.tv_placeorder:
                AppManager.jump(SelectCustomActivity.class);
                break;
        }
    }

    /**
     * The adapter is created once and attached to the RecyclerView; later calls only swap in new
     * data. mapMarkerModel must be non-null before calling.
     */
    private void rfreashAdpter() {
        if (mapListAdapter == null) {
            mapListAdapter = new MapListAdapter(R.layout.item_maplist, mapMarkerModel.getValues(), this, null);
            mapviewRecyclerview.setAdapter(mapListAdapter);
        } else {
            mapListAdapter.setNewData(mapMarkerModel.getValues());
        }
    }

    private void locationCurrent() {
        // A repeat request is refused only when Utils.isFastClick() reports true and a manual
        // request is already flagged; otherwise the box shows a waiting text and a new fix is
        // requested.
        if (Utils.isFastClick() && isLocationManually) {
            showToast("正在定位中...");
        } else {
            editSerch.setText("正在获取地址，请稍候！");
            isLocationManually = true;
            mPresenter.requesLocation();
        }
    }


    @Override
    public void btnYesClick() {
        showLoading();
        int number = setTypeNumber();
        if (number == 0) {
            mImgType.setImageResource(R.mipmap.btn_black_arrow_down_1);
            tvType.setTextColor(mDefaultTextColor);
        } else {
            mImgType.setImageResource(R.mipmap.btn_red_arrow_down_1);
            tvType.setTextColor(Color.RED);
        }
        mPresenter.getData(distanceindex, latLng, citycode, consdition);
    }

    @Override
    public void btnYesClick(int position) {
        mImageDistance.setImageResource(R.mipmap.btn_black_arrow_down_1);
        tvDistance.setTextColor(mDefaultTextColor);
        distanceindex = position;
        showLoading();
        mPresenter.getData(position, latLng, citycode, consdition);
        String cityarea = "";
        // Position 0 labels the choice with the first checked distance entry, from the saved model
        // or else the default cache; with neither, the label keeps its text.
        if (position == 0) {
            DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavedistance");
            if (distanceModel == null) {
                distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
                if (distanceModel == null) {
                    return;
                }
            }
            Iterator<DistanceModel.ValueBean> it = distanceModel.getValues().iterator();
            while (it.hasNext()) {
                DistanceModel.ValueBean valueBean = it.next();
                if (valueBean.isChecked()) {
                    tvDistance.setText(valueBean.getName());
                    break;
                }
            }
            return;
        }
        CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavecityarea");
        if (cityAreaModel == null) {
            cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("cachecityareadata");
            if (cityAreaModel == null) {
                return;
            }
        }
        // Any other position joins the names of all checked areas with no separator. For example,
        // checked "A" and "B" give "AB".
        for (CityAreaModel.ValueBean valueBean : cityAreaModel.getValue
                ()) {
            if (valueBean.isChecked()) {
                cityarea += valueBean.getName();
            }
        }
        tvDistance.setText(cityarea);
    }

    @Override
    public void popuDismiss(boolean isDismissByOutSideClick, int popWindowType) {
        switch (popWindowType) {
            case 0:
                if (isDismissByOutSideClick) {
                    tvDistance.setTextColor(mDefaultTextColor);
                    mImageDistance.setImageResource(R.mipmap.btn_black_arrow_down_1);
                }
                break;
            case 1:
                if (isDismissByOutSideClick) {
                    int numbe = setTypeNumber();
                    if (numbe == 0) {
                        mImgType.setImageResource(R.mipmap.btn_black_arrow_down_1);
                        tvType.setTextColor(mDefaultTextColor);
                    } else {
                        mImgType.setImageResource(R.mipmap.btn_red_arrow_down_1);
                        tvType.setTextColor(Color.RED);
                    }
                }
                break;
            default:
                break;
        }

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
        // Reports the draw state of the circle path view to the presenter.
        return pathview.getStatus();
    }

    @Override
    public MarkerOverlay getMarkerOverlay() {
        return markerOverlay;
    }

    /**
     * 首页内容更多数量
     *
     * @return
     */

    private int setTypeNumber() {
        // Counts checked options across six lists, never counting index 0 of any list. For
        // example, buildingType with indexes 0 and 2 checked and parkingNum with index 1 checked
        // give 2. With neither cache present the result is 0.
        int number = 0;
        MapMoreModel mMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
        if (mMoreModel == null) {
            mMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
            if (mMoreModel == null) {
                return 0;
            }
        }
        for (int i = 0; i < mMoreModel.getBuildingType().size(); i++) {
            if (mMoreModel.getBuildingType().get(i).isChecked() && i != 0) {
                number++;
            }
        }
        for (int i = 0; i < mMoreModel.getPremiseAvgFee().size(); i++) {
            if (mMoreModel.getPremiseAvgFee().get(i).isChecked() && i != 0) {
                number++;
            }
        }
        for (int i = 0; i < mMoreModel.getOccupancyRate().size(); i++) {
            if (mMoreModel.getOccupancyRate().get(i).isChecked() && i != 0) {
                number++;
            }
        }
        for (int i = 0; i < mMoreModel.getParkingNum().size

                (); i++) {
            if (mMoreModel.getParkingNum().get(i).isChecked() && i != 0) {
                number++;
            }
        }
        for (int i = 0; i < mMoreModel.getBuildingAge().size(); i++) {
            if (mMoreModel.getBuildingAge().get(i).isChecked() && i != 0) {
                number++;
            }
        }
        for (int i = 0; i < mMoreModel.getPropertyRent().size(); i++) {
            if (mMoreModel.getPropertyRent().get(i).isChecked() && i != 0) {
                number++;
            }
        }
        return number;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the pending lookup is cancelled first so it cannot run on a destroyed
        // map, then markers, the map view and the location listener are released.
        handler.removeMessages(MESSAGE_FIND_POINTS);
        getMarkerOverlay().removeFromMap();
        if (mapview != null) {
            mapview.onDestroy();
        }
        getBaiduMap().clear();
        getBaiduMap().setOnMapStatusChangeListener(null);
        mPresenter.getmLocClient().unRegisterLocationListener(mPresenter);
        mPresenter.getmLocClient().stop();
        // The per-session "mapsave" selections are dropped, so the next visit's popups start from
        // the server defaults.
        ACache.get(MyApplication.AppContext).remove("mapsavedistance");
        ACache.get(MyApplication.AppContext).remove("mapsavecityarea");
        ACache.get(MyApplication.AppContext).remove("mapsavebudingtype");
        ACache.get(MyApplication.AppContext).remove("mapsavemore");
        super.onDestroy();
    }

    /**
     * 是否显示导出图标
     */
    private void setExportVisible() {
        // Empty consdition resets the "more" label and hides export. When the map is not visible,
        // for example on the list face, the whole icon bar is hidden too.
        if (consdition.isEmpty()) {
            mImgMore.setImageResource(R.mipmap.btn_black_arrow_down_1);
            tvMore.setTextColor(mDefaultTextColor);
            imgExport.setVisibility(View.GONE);
            viewLineOne.setVisibility(View.GONE);
            if (!(mapview.getVisibility() == View.VISIBLE)) {
                llAllicon.setVisibility(View.GONE);
            }
        } else {
            mImgMore.setImageResource(R.mipmap.btn_red_arrow_down_1);
            tvMore.setTextColor(Color.RED);
            // Export is shown only when the user's permission string contains "app_output_point".
            if (MyApplication.userData != null && MyApplication.userData.getPermission() != null && MyApplication.userData.getPermission().contains("app_output_point")) {
                imgExport.setVisibility(View.VISIBLE);
                llAllicon.setVisibility(View.VISIBLE);
                viewLineOne.setVisibility(View.VISIBLE);
            } else {
                imgExport.setVisibility(View.GONE);
                viewLineOne.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Payload for download messages; with neither flag set, the message only reports progress and
     * the handler ignores it.
     */
    class DownloadHandlerMessageObj {
        long currenybyte;
        long totalByte;
        boolean isDownloadFinished = false;
        boolean isDownloadFailed = false;
        String errorMsg;
        String SuccessfulInfo;
    }

    int i = 0;

    /**
     * Handles two message kinds on the main looper: download outcomes and the debounced camera
     * target posted by onMapStatusChangeFinish.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof DownloadHandlerMessageObj) {
                DownloadHandlerMessageObj obj = (DownloadHandlerMessageObj) msg.obj;
                if (obj.isDownloadFinished) {
                    dismissLoading();
                    showToast(obj.SuccessfulInfo);
                } else if (obj.isDownloadFailed) {
                    dismissLoading();
                    showToast(obj.errorMsg);
                }
            } else if (msg.obj instanceof MapStatus) {
                MapStatus mapStatus = (MapStatus) msg.obj;
                // A real move updates the centre and queries again, but only while this activity
                // is the current one, so a move settling behind another screen does not reload.
                // With a null or unchanged centre, the existing markers are redrawn, or a failure
                // text is shown if there are none.
                if (latLng != null && (mapStatus.target.latitude != latLng.latitude || mapStatus.target.longitude != latLng.longitude)) {
                    latLng = mapStatus.target;
                    if (AppManager.getCurrentActivity() == MapViewActivity.this) {
                        showLoading();
                        mPresenter.getData(distanceindex, latLng, citycode, consdition);
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().
                                location(latLng));
                    }
                } else {
                    List<WeakReference<MarkerOptions>> list = getMarkerOverlay().getmOverlayOptionList();
                    if (list != null && !list.isEmpty()) {
                        getMarkerOverlay().moveToMap();
                    } else {
                        tvNumber.setText("楼宇点位获取失败，请稍候再试！");
                    }
                }
            }
            // Returning true marks the message as handled.
            return true;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle, as the Baidu map SDK requires.
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }
}
