/*
 * Shows the buildings of one plan on a Baidu map around a given point, and lets the user filter
 * them, draw a circle, switch to a list, add buildings to the plan and export its saleable points.
 * init reads the city, coordinates and plan id from the launching intent and centres the map. It
 * then fetches any filter-condition data missing from ACache; once all four cache entries exist,
 * getDataSuccess asks the presenter for markers, which return through refreshData. Later map pans,
 * search results and filter confirmations re-request markers with the current lat, lng and
 * distanceindex. Exporting starts a 2-second ticking runnable that updates the loading text and
 * times out at tick 30, while the presenter polls for the file.
 */
package com.example.boleme.ui.activity.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.example.boleme.constant.Constant;
import com.example.boleme.download.DownloadUtils;
import com.example.boleme.download.ExportDownloadListener;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.DistanceModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.presenter.home.SchemeMapContract;
import com.example.boleme.presenter.home.SchemeMapImpl;
import com.example.boleme.presenter.home.uilayer.MapPrecondition;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.ui.adapter.home.MapListAdapter;
import com.example.boleme.ui.widget.PathView;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.utils.FileUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：方案地图模式
 */
public class SchemeMapViewActivity extends BaseActivity<SchemeMapImpl> implements SchemeMapContract.SchemeMapView
,MapPrecondition.ContionData,BaiduMap.OnMarkerClickListener,BaiduMap.OnMapStatusChangeListener, MapViewUILayer.PopuBtnYesClick
,MapListAdapter.OnChoose,OnGetGeoCoderResultListener{

    /**
     * Passed with viewLayer to every MapViewUILayer popup call made here.
     */
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.img_distance)
    ImageView imgDistance;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_layer)
    View viewLayer;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.editSerch)
    EditText editSerch;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.img_drawcircle)
    ImageView imgDrawcircle;
    @BindView(R.id.img_hot)
    ImageView imgHot;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.pathview)
    PathView pathview;
    @BindView(R.id.tv_numbercrtl)
    TextView tvNumbercrtl;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.ll_circleNumberLayout)
    LinearLayout llCircleNumberLayout;
    @BindView(R.id.lL_bottmcril)
    LinearLayout lLBottmcril;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.mapview_recyclerview)
    RecyclerView mapviewRecyclerview;
    @BindView(R.id.ll_mapviewlist)
    LinearLayout llMapviewlist;
    @BindView(R.id.tv_selectnumber)
    TextView tvSelectnumber;
    @BindView(R.id.tv_exportpoint)
    TextView tvExportpoint;
    @BindView(R.id.tv_akeypoint)
    TextView tvAkeypoint;
    @BindView(R.id.img_expansion)
    ImageView imgExpansion;
    @BindView(R.id.ll_selectnumber)
    LinearLayout llselectnumber;
    @BindView(R.id.ll_selectnumber_open)
    LinearLayout llSelectnumberOpen;
    @BindView(R.id.img_choose)
    ImageView imgChoose;

    /**
     * Filled lazily by getBaiduMap; read it through that method rather than directly.
     */
    private BaiduMap baiduMap;
    /**
     * Current map centre: set from the intent, then replaced when a pan finishes or a search
     * result returns; sent to the presenter as strings.
     */
    private double lat;
    private double lng;
    /**
     * Defaults to 0 when the intent has no "planid" extra; every presenter call sends it as a
     * string.
     */
    private int planid;
    /**
     * Created in init; draw-circle mode reads its overlay options and circle list, and it is
     * removed from the map on clear and in onDestroy.
     */
    private MarkerOverlay markerOverlay;
    private String citycode;
    private String cityname;
    /**
     * Follows the map centre while the map moves; getBaiduMap().clear() removes it, so img_close
     * adds a new one afterwards.
     */
    private Marker locationmarker;
    private MapListAdapter mapListAdapter;
    /**
     * Latest marker result from refreshData; null until the first load, and the list-mode actions
     * read its values.
     */
    private MapMarkerModel mapMarkerModel;
    @BindView(R.id.tv_selectlistnumber)
    TextView tvSelectlistnumber;
    @BindView(R.id.ll_selectlistnumber)
    LinearLayout llSelectlistnumber;
    @BindView(R.id.tv_listselectpointall)
    TextView tvListselectpointall;
    @BindView(R.id.tv_listexportpoint)
    TextView tvListexportpoint;
    @BindView(R.id.tv_listakeypoint)
    TextView tvListakeypoint;
    @BindView(R.id.img_listexpansion)
    ImageView imgListexpansion;
    @BindView(R.id.ll_selectlistnumber_open)
    LinearLayout llSelectlistnumberOpen;
    @BindView(R.id.ll_listbottom)
    LinearLayout llListbottom;
    @BindView(R.id.tv_addallno)
    TextView tvAddallno;
    @BindView(R.id.tv_allnumber)
    TextView tvAllnumber;
    @BindView(R.id.tv_addallyes)
    TextView tvAddallyes;
    @BindView(R.id.tv_salepoint)
    TextView tvSalepoint;
    @BindView(R.id.ll_selectbottom)
    LinearLayout llSelectbottom;
    private final int MAP_CITY_CHANGE = 10022;
    /**
     * Request code for SearchActivity, matched in onActivityResult.
     */
    private final int MAP_POINT_SERCH = 10023;
    /**
     * Keeps the export key from sendFileKeyData so every later poll, including retries in onError,
     * asks for the same file.
     */
    private AddPointSucessModel addPointSucessModel;
    /**
     * Position last picked in the distance popup (0 until then), passed to every getData call.
     */
    private int distanceindex = 0;
    /**
     * Its callbacks are this activity's onGetGeoCodeResult and onGetReverseGeoCodeResult; it is
     * destroyed in onDestroy.
     */
    private GeoCoder mSearch = GeoCoder.newInstance();

    /**
     * Field initializers run in source order, so myHandler must stay above myRunnable, which is
     * built from it.
     */
    private MyHandler myHandler = new MyHandler(this);
    private MyRunnable myRunnable = new MyRunnable(myHandler);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schememapview;
    }

    @Override
    protected SchemeMapImpl createPresenter() {
        return new SchemeMapImpl(this);
    }

    private MapViewUILayer mapViewUILayer = new MapViewUILayer();

    /**
     * Built with this activity as its data callback, so precondition fetches report back to
     * getDataSuccess and getDataFailed.
     */
    private MapPrecondition mapPrecondition = new MapPrecondition(this);

    @Override
    protected void init() {
        // Missing extras give null strings and 0 coordinates, so a launch without them centres the
        // map on (0, 0).
        citycode = getIntent().getStringExtra("citycode");
        cityname = getIntent().getStringExtra("city");
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        planid = getIntent().getIntExtra("planid", 0);
        mapview.showZoomControls(false);
        mapview.showScaleControl(false);
        // getBaiduMap reads mapview, so the bound views must already be set when this runs.
        markerOverlay = new MarkerOverlay(getBaiduMap(), this);

        getBaiduMap().setOnMapStatusChangeListener(this);

        mSearch.setOnGetGeoCodeResultListener(this);

        //将百度地图中心点移动到默认位置
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 13.5 centred on the launch coordinates; finishing this animation also reaches
        // onMapStatusChangeFinish.
        builder.target(new LatLng(lat, lng)).zoom(13.5f);
        getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        //初始化Marker
        if (locationmarker == null) {
            // locationmarker is null on the first init, so this branch creates the marker at
            // z-index 9.
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.home_icon_positions);
            OverlayOptions option = new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .zIndex(9)
                    .icon(bitmap);
            locationmarker = (Marker) getBaiduMap().addOverlay(option);
        } else {
            locationmarker.setPosition(new LatLng(lat, lng));
        }
        // Distance and building-type data are fetched only when not yet cached; getDataSuccess
        // later checks for all four cache entries before loading markers.
        DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
        if (distanceModel == null) {
            mapPrecondition.getDistanceData(this);
        }
        BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
        if (buidingTypeModel == null) {
            mapPrecondition.getBuidingTypeData(this);
        }
        // The dialog shown here is closed by refreshData or by getDataFailed.
        showLoading();
        // City-area and "more" data are fetched on every open, scoped to this city and the
        // scheme-map condition.
        mapPrecondition.getMapCityAreaData(this, citycode, Constant.CONDITION.SCHEMEMAP);
        mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.SCHEMEMAP);
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Keeps the location pin under the centre on every status change, so it tracks drags and
        // animations frame by frame.
        if (locationmarker != null) {
            locationmarker.setPosition(mapStatus.target);
        }

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Reloads only when the centre really changed. When a search result has already stored the
        // new point and sent its request, an animation ending exactly on that point sends no
        // second one.
        if (mapStatus.target.latitude != lat || mapStatus.target.longitude != lng) {
            lat = mapStatus.target.latitude;
            lng = mapStatus.target.longitude;
            mPresenter.getData(citycode, lat + "", lng + "", planid + "",distanceindex);
            // The reverse-geocode answer fills the search box in onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches return nothing; only a RESULT_OK reply to the search request moves
        // the map.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MAP_POINT_SERCH:
                    // lat and lng are stored before the animation starts, so the finish callback
                    // sees an unchanged centre and skips a duplicate request.
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);

                    LatLng latLng = new LatLng(lat, lng);

                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng);
                    getBaiduMap().animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                    locationmarker.setPosition(latLng);
                    mPresenter.getData(citycode, lat + "", lng + "", planid + "",distanceindex);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    break;
            }
        }
    }

    @Override
    public void refreshData(MapMarkerModel entity) {
        // Kept for the list view, the select-all buttons and the add-to-plan action, which all
        // read its values.
        this.mapMarkerModel = entity;
        dismissLoading();
        tvSelectnumber.setText("已选            楼盘" + entity.getTotalPremisesNum() + "           点位" +
                entity.getTotalPointNum());
        // Refreshes the search-box address for the current centre after each marker load.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
        // Updates the list only when it is on screen and already built; otherwise tv_list loads
        // the stored model when the list is opened.
        if(mapviewRecyclerview.getVisibility() == View.VISIBLE && mapListAdapter != null) {
            mapListAdapter.setNewData(entity.getValues());
        }
    }

    @Override
    public void mapDetailData(MapDetailModel entity) {
        dismissLoading();
        // The detail popup gets the plan id so actions inside it apply to this plan.
        mapViewUILayer.showMapMarkerPop(line, viewLayer, this, entity, true, planid);
    }

    @Override
    public void addHouses(AddHousesSchemeModel addHousesSchemeModel) {
        dismissLoading();
        // Updates the counts on both the map and list bottom bars, so either view shows the new
        // totals.
        tvSelectnumber.setText("已选            楼盘" + addHousesSchemeModel.getTotalPremisesNum() + "           点位" +
                addHousesSchemeModel.getTotalPointNum());
        tvSelectlistnumber.setText("已选            楼盘" + addHousesSchemeModel.getTotalPremisesNum() + "           点位" +
                addHousesSchemeModel.getTotalPointNum());
        showToast("加入楼盘成功");
    }

    /**
     * Loading texts for export ticks 0 to 4; from tick 5 on, handleMessage leaves the fifth text
     * in place.
     */
    private String[] loadingexportinfo = {"准备可售点位", "分析库存点位",
            "踢出被选点位", "排斥点位", "生成点位"};

    @Override
    public void sendFileKeyData(AddPointSucessModel addPointSucessModel, Constant.POSTFILE postfile) {
        this.addPointSucessModel = addPointSucessModel;
        // The stored post type is not read by handleMessage.
        myHandler.setConstancePost(Constant.POSTFILE.EXPORTSALE);
        // Removing any earlier chain first keeps one ticker running, so a repeated export does not
        // double the tick rate.
        myHandler.removeCallbacks(myRunnable);
        // Resets the tick count so the timeout is measured from this export: ticks come at 2 s, 4
        // s and so on, and tick 30 fires about 62 s after this call.
        myRunnable.i = 0;
        myHandler.postDelayed(myRunnable, 2000);
        // First poll for the file, sent at once; later polls come from sendFileForData or onError.
        mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
    }

    @Override
    public void sendFileForData(AddPointKeyModel addPointKeyModel, Constant.POSTFILE postfile) {
        // Flag 20 is treated as "not ready yet": the same key is polled again while the ticks started
        // in sendFileKeyData run on, until the tick-30 timeout. Any other flag is taken as
        // finished, so getUrl() must then be non-null.
        if (addPointKeyModel.getFlag() == 20) {
            // i counts ticks already sent; once tick 30 has been posted it is 31, so polling stops
            // and the handler's timeout closes the dialog.
            if (myRunnable.i <= 30) {
                mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
            }
        } else {
            // The file name is the text after the last '/', e.g. ".../files/plan.xls" gives
            // "plan.xls"; a URL with no '/' is used whole.
            String filename = addPointKeyModel.getUrl().substring(addPointKeyModel.getUrl().lastIndexOf("/") + 1, addPointKeyModel.getUrl().length());
            // The download's outcome goes to ExportDownloadListener, which is given this activity.
            new DownloadUtils("http://bapp.service.example/blm/", new ExportDownloadListener(this)).download(addPointKeyModel.getUrl(), FileUtils.getFilePath("boleme", "/" + filename));
            dismissLoading();
            // Stops the ticker so the tick-30 timeout toast cannot appear after a successful
            // export.
            myHandler.removeCallbacks(myRunnable);
        }
    }

    @Override
    public void onError(String errorCode, String errorBody,Constant.POSTFILE postfile) {
        // A non-null postfile marks a failed export poll. Until the export timeout, the same key is
        // polled again after 800 ms; otherwise loading is dismissed and the error shown.
        if (postfile != null && myRunnable.i <= 30) {
            // This one-off retry is not myRunnable, so removeCallbacks(myRunnable) leaves it
            // queued; onDestroy clears it with all other handler work.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
                }
            }, 800);
            return;
        }
        // Non-export errors, and export errors after the timeout, end here.
        dismissLoading();
        showToast(errorBody);
    }

    // 每2秒发送一次进度序号，用于切换导出时的加载提示
    private static class MyRunnable implements Runnable {

        private MyHandler myHandler;
        /**
         * Read and reset by the activity; it holds the number of the next tick to send.
         */
        int i = 0;

        public MyRunnable(MyHandler myHandler) {
            this.myHandler = myHandler;
        }

        @Override
        public void run() {
            // The tick number travels as Message.what, and handleMessage maps it to a loading text
            // or the timeout.
            myHandler.sendEmptyMessage(i);
            i++;
            // Reschedules itself, so ticks continue every 2 seconds until someone removes the
            // callback.
            myHandler.postDelayed(this, 2000);
        }
    }

    /**
     * Static, with only a weak reference to the activity, so queued ticks do not keep a closed
     * screen in memory; a finished or collected activity makes each message a no-op.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SchemeMapViewActivity> atyInstance;
        private Constant.POSTFILE postfile;

        public MyHandler(SchemeMapViewActivity activity) {
            atyInstance = new WeakReference<SchemeMapViewActivity>(activity);
        }

        public void setConstancePost(Constant.POSTFILE postfile) {
            this.postfile = postfile;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchemeMapViewActivity activity = atyInstance == null ? null : atyInstance.get();
            if (activity != null && !activity.isFinishing()) {
                // Ticks 0 to 4 change the text; e.g. tick 2 shows the third entry of
                // loadingexportinfo.
                if (msg.what < activity.loadingexportinfo.length) {
                    activity.mLoadingDialog.setLoadingMassage(activity.loadingexportinfo[msg.what]);
                }
                // Tick 30 is the export timeout: stop ticking, report failure and close the
                // dialog.
                if (msg.what == 30) {
                    activity.myHandler.removeCallbacks(activity.myRunnable);
                    activity.showToast("失败");
                    activity.dismissLoading();
                }
            }
        }
    }

    @Override
    public void getDataSuccess() {
        DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
        BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
        CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("schemecachecityareadata");
        MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("schemecachecitymoredata");
        if (distanceModel != null && buidingTypeModel != null && cityAreaModel != null && mapMoreModel != null) {
            mPresenter.getData(citycode, lat + "", lng + "", planid + "",distanceindex);
        }
    }

    @Override
    public void getDataFailed(String errorCode, String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public BaiduMap getBaiduMap() {
        if (baiduMap == null) {
            baiduMap = mapview.getMap();
        }
        return baiduMap;
    }

    @OnClick({R.id.ll_type, R.id.ll_more
            , R.id.btnBack, R.id.editSerch, R.id.img_expansion, R.id.ll_selectnumber
            , R.id.img_drawcircle, R.id.img_close, R.id.img_hot, R.id.ll_distance
            , R.id.ll_circleNumberLayout, R.id.img_choose, R.id.tv_list, R.id.tv_exportpoint
            , R.id.tv_akeypoint, R.id.img_listexpansion, R.id.ll_selectlistnumber, R.id.tv_listselectpointall
            , R.id.tv_listexportpoint, R.id.tv_listakeypoint, R.id.tv_addallyes, R.id.tv_addallno})
    public void onViewClicked(View view) {
        Map<String, Serializable> map;
        // A single click handler for all bound controls; each case below decides what the click
        // does.
        switch (view.getId()) {
            case R.id.ll_type:
                // The user's saved choice, under a "schememapsave" key, takes priority over the
                // server default; onDestroy removes the saved keys, so choices last only while
                // this screen is open.
                BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("schememapsavebudingtype");
                if (buidingTypeModel == null) {
                    buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
                }
                // Confirming the popup calls btnYesClick, which reloads markers.
                mapViewUILayer.showDownPop(line, viewLayer, this, buidingTypeModel, this, true);
                break;
            case R.id.ll_more:
                MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("schememapsavemore");
                if (mapMoreModel == null) {
                    mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("schemecachecitymoredata");
                }
                mapViewUILayer.showMorePop(line, viewLayer, this, mapMoreModel, this, true, -1);
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.editSerch:
                // The search page opens for a result; the picked point returns through
                // onActivityResult with MAP_POINT_SERCH.
                map = new ArrayMap<>();
                map.put("city", cityname);
                map.put("citycode", citycode);
                map.put("planid", planid);
                map.put("isMapPage", true);
                AppManager.jumpForResult(SearchActivity.class, map, MAP_POINT_SERCH);
                break;
            // Leaves circle mode: clearing the map also drops the location pin, so the presenter
            // re-adds the buildings and a new pin is placed at the stored centre.
            case R.id.img_close:
                getMarkerOverlay().removeFromMap();
                getBaiduMap().clear();
                pathview.setVisibility(View.GONE);
                //添加楼盘
                mPresenter.addMarkToMap();
                locationmarker = (Marker) getBaiduMap().addOverlay(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .zIndex(9)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_positions)));
                lLBottmcril.setVisibility(View.GONE);
                llTop.setVisibility(View.VISIBLE);
                llTitle.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                imgDrawcircle.setVisibility(View.VISIBLE);
                imgHot.setVisibility(View.VISIBLE);
                imgDrawcircle.setImageResource(R.mipmap.icon_map_stroke);
                break;
            case R.id.img_drawcircle:
                //清空全部覆盖物
                getBaiduMap().clear();
                getMarkerOverlay().removeFromMap();
                pathview.reset();
                llTop.setVisibility(View.GONE);
                llTitle.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                imgDrawcircle.setVisibility(View.GONE);
                imgHot.setVisibility(View.GONE);
                lLBottmcril.setVisibility(View.VISIBLE);
                llCircleNumberLayout.setVisibility(View.INVISIBLE);
                pathview.setVisibility(View.VISIBLE);
                // The presenter is told when the drawn path is finished.
                pathview.setOnFinishListener(mPresenter);
                imgDrawcircle.setImageResource(R.mipmap.icon_map_stroke_sel);
                break;
            case R.id.img_hot:
                // Toggles the map's heat layer, and the icon follows the new state.
                if (getBaiduMap().isBaiduHeatMapEnabled()) {
                    getBaiduMap().setBaiduHeatMapEnabled(false);
                    imgHot.setImageResource(R.mipmap.icon_map_hot);
                } else {
                    getBaiduMap().setBaiduHeatMapEnabled(true);
                    imgHot.setImageResource(R.mipmap.icon_map_hot_sel);
                }
                break;
            case R.id.ll_distance:
                DistanceModel distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("schememapsavedistance");
                CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("schememapsavecityarea");
                // If either saved value is missing, both fall back to defaults, so a saved
                // distance is never paired with a default area.
                if(distanceModel == null || cityAreaModel == null) {
                    distanceModel = (DistanceModel) ACache.get(MyApplication.AppContext).getAsObject("cachedistancedata");
                    cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("schemecachecityareadata");
                }
                mapViewUILayer.showDownPopDistance(line, viewLayer, this, distanceModel, cityAreaModel, this, true,0);
                break;
            case R.id.ll_circleNumberLayout:
                map = new ArrayMap<>();
                map.put("model", markerOverlay.getMapCircleList());
                map.put("planid", planid);
                map.put("citycode",citycode);
                map.put("cityname",cityname);
                AppManager.jump(SchemeMapCircleDetailActivity.class, map);
                break;
            case R.id.img_choose:
                // Reads mapMarkerModel and mapListAdapter, so it expects the list data and adapter
                // to exist already.
                if (isChooseAll()) {
                    setNoChooseAll();
                    imgChoose.setImageResource(R.mipmap.icon_mappopu_nochoose);
                } else {
                    setChooseAll();
                    imgChoose.setImageResource(R.mipmap.icon_mappopu_choose);
                }
                break;
            case R.id.tv_list:
                // Map visibility decides the direction: a visible map switches to the list,
                // otherwise back to the map.
                if (mapview.getVisibility() == View.VISIBLE) {
                    pathview.setVisibility(View.GONE);
                    mapview.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    imgDrawcircle.setVisibility(View.GONE);
                    imgHot.setVisibility(View.GONE);
                    llMapviewlist.setVisibility(View.VISIBLE);
                    tvList.setText("地图");
                    mapviewRecyclerview.setLayoutManager(new LinearLayoutManager(this));
                    if (mapMarkerModel != null) {
                        tvSelectlistnumber.setText("已选            楼盘" + mapMarkerModel.getTotalPremisesNum() + "           点位" +
                                mapMarkerModel.getTotalPointNum());
                    }
                    if (mapMarkerModel == null || mapMarkerModel.getValues() == null) {
                        showToast("无楼盘数据");
                    } else {
                        // The adapter is built on the first switch and later only given new data.
                        if (mapListAdapter == null) {
                            mapListAdapter = new MapListAdapter(R.layout.item_maplist, mapMarkerModel.getValues(), this, this);
                            mapviewRecyclerview.setAdapter(mapListAdapter);
                        } else {
                            mapListAdapter.setNewData(mapMarkerModel.getValues());
                        }
                        //点击进入单个方案地图点位详情
                        mapListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Map<String, Serializable> map = new ArrayMap<>();
                                // Opens the detail page for the tapped building, found by its pid.
                                map.put("id", mapListAdapter.getItem(position).getPid());
                                map.put("planid", planid);
                                AppManager.jump(MapPointDetailActivity.class, map);
                            }
                        });
                    }
                    // A 200 ms full turn around the Y axis marks the switch.
                    ObjectAnimator mapviewAnim = ObjectAnimator.ofFloat(llMapviewlist, "rotationY", 0.0f, 360f);
                    mapviewAnim.setDuration(200);
                    mapviewAnim.start();

                } else {
                    mapview.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    imgDrawcircle.setVisibility(View.VISIBLE);
                    imgHot.setVisibility(View.VISIBLE);
                    llMapviewlist.setVisibility(View.GONE);
                    tvList.setText("列表");
                    ObjectAnimator mapviewAnim = ObjectAnimator.ofFloat(mapview, "rotationY", 0.0f, 360f);
                    mapviewAnim.setDuration(200);
                    mapviewAnim.start();
                }
                break;
            case R.id.tv_exportpoint:
                // Starts the export; the key arrives in sendFileKeyData.
                showLoading();
                mPresenter.getExportSalePointKey(planid + "");
                // The dialog cannot be dismissed by back or outside taps while ticks and polls
                // run; dismissLoading or the timeout closes it.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                break;
            case R.id.tv_akeypoint:
                Map<String, Serializable> morem = new HashMap<>();
                morem.put("citycode", citycode);
                morem.put("city", cityname);
                morem.put("planid", planid);
                AppManager.jump(AKeyPointActivity.class, morem);
                break;
            case R.id.tv_listexportpoint:
                showLoading();
                mPresenter.getExportSalePointKey(planid + "");
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                break;
            case R.id.tv_listakeypoint:
                Map<String, Serializable> maplistm = new HashMap<>();
                maplistm.put("citycode", citycode);
                maplistm.put("city", cityname);
                maplistm.put("planid", planid);
                AppManager.jump(AKeyPointActivity.class, maplistm);
                break;
            case R.id.ll_selectnumber:
                AppManager.jump(SchemePointActivity.class, "planid", planid);
                break;
            case R.id.img_expansion:
                // Switches between the collapsed and open bottom bar; either way the bar slides in
                // from -500 px over 400 ms.
                if(llSelectnumberOpen.getVisibility() == View.VISIBLE) {
                    imgExpansion.setImageResource(R.mipmap.icon_schememap_bottom);
                    llSelectnumberOpen.setVisibility(View.GONE);
                    llselectnumber.setVisibility(View.VISIBLE);
                    ObjectAnimator mapviewAnim = ObjectAnimator.ofFloat(llBottom, "translationX", -500f, 0f);
                    mapviewAnim.setDuration(400);
                    mapviewAnim.start();
                }else{
                    imgExpansion.setImageResource(R.mipmap.icon_map_close);
                    llSelectnumberOpen.setVisibility(View.VISIBLE);
                    llselectnumber.setVisibility(View.GONE);
                    ObjectAnimator mapviewAnim = ObjectAnimator.ofFloat(llBottom, "translationX", -500f, 0f);
                    mapviewAnim.setDuration(400);
                    mapviewAnim.start();
                }
                break;
            case R.id.img_listexpansion:
                if(llSelectlistnumberOpen.getVisibility() == View.VISIBLE) {
                    imgListexpansion.setImageResource(R.mipmap.icon_schememao_listbottom);
                    llSelectlistnumberOpen.setVisibility(View.GONE);
                    llSelectlistnumber.setVisibility(View.VISIBLE);
                    // Reads mapMarkerModel without a null check, so markers must have loaded
                    // before this runs.
                    tvSelectlistnumber.setText("已选            楼盘" + mapMarkerModel.getTotalPremisesNum() + "           点位" +
                            mapMarkerModel.getTotalPointNum());
                    ObjectAnimator listAnim = ObjectAnimator.ofFloat(llListbottom, "translationX", -500f, 0f);
                    listAnim.setDuration(400);
                    listAnim.start();
                }else{
                    imgListexpansion.setImageResource(R.mipmap.icon_schememap_listcolse);
                    llSelectlistnumberOpen.setVisibility(View.VISIBLE);
                    llSelectlistnumber.setVisibility(View.GONE);
                    ObjectAnimator listAnim = ObjectAnimator.ofFloat(llListbottom, "translationX", -500f, 0f);
                    listAnim.setDuration(400);
                    listAnim.start();
                }
                break;
            case R.id.ll_selectlistnumber:
                AppManager.jump(SchemePointActivity.class, "planid", planid);
                break;
            case R.id.tv_listselectpointall:
                // Add mode needs a built list and loaded values.
                if (mapListAdapter == null || mapMarkerModel == null || mapMarkerModel.getValues() == null) {
                    showToast("无楼盘数据");
                    break;
                }
                // Puts the adapter into add mode and shows the add bar instead of the list bar.
                mapListAdapter.setIsshowadd(true);
                mapListAdapter.notifyDataSetChanged();
                llSelectbottom.setVisibility(View.VISIBLE);
                llListbottom.setVisibility(View.GONE);
                tvAllnumber.setText("共" + mapMarkerModel.getValues().size() + "个楼盘");
                tvSalepoint.setText("可售  300");
                ObjectAnimator mapviewAnim = ObjectAnimator.ofFloat(llSelectbottom, "translationX", -500f, 0f);
                mapviewAnim.setDuration(400);
                mapviewAnim.start();
                break;
            case R.id.tv_addallno:
                // Assumes the adapter exists; it does once tv_listselectpointall has shown this
                // bar.
                mapListAdapter.setIsshowadd(false);
                mapListAdapter.notifyDataSetChanged();
                llListbottom.setVisibility(View.VISIBLE);
                llSelectbottom.setVisibility(View.GONE);
                ObjectAnimator mapviewAn = ObjectAnimator.ofFloat(llListbottom, "translationX", -500f, 0f);
                mapviewAn.setDuration(400);
                mapviewAn.start();
                break;
            case R.id.tv_addallyes:
                // Sends the request only if at least one building is chosen; the result comes back
                // through addHouses.
                if (isChooseHouses()) {
                    showLoading();
                    mPresenter.getAddHousesScheme(planid + "", mapMarkerModel.getValues());
                } else {
                    showToast("请选择楼盘");
                }
                break;
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        showLoading();
        // The marker's title is used as the building id; the detail arrives in mapDetailData.
        mPresenter.getMarkerDetail(marker.getTitle(), planid + "");
        return false;
    }

    @Override
    public MarkerOverlay getMarkerOverlay() {
        return markerOverlay;
    }

    @Override
    public Boolean getPathStatues() {
        return pathview.getStatus();
    }

    @Override
    public void getCirclePoint() {
        // Shows the circle count bar hidden on entering draw mode, with the number of overlay
        // options in markerOverlay.
        llCircleNumberLayout.setVisibility(View.VISIBLE);
        tvNumbercrtl.setText("画圈区域类共为您找到" + markerOverlay.getOverlayOptions().size() + "个楼盘");
    }

    @Override
    public void btnYesClick() {
        showLoading();
        mPresenter.getData(citycode, lat + "", lng + "", planid + "",distanceindex);
    }

    @Override
    public void btnYesClick(int position) {
        // The distance popup passes the chosen position, which is kept for all later reloads.
        distanceindex = position;
        showLoading();
        mPresenter.getData(citycode, lat + "", lng + "", planid + "",distanceindex);
    }

    @Override
    public void popuDismiss(boolean isDismissByOutSideClick, int popWindowType) {

    }

    @Override
    public void onChoose() {

    }

    private void setNoChooseAll() {
        // Marks every value as not chosen and redraws the list; needs mapMarkerModel and
        // mapListAdapter to exist.
        for (MapMarkerModel.ValuesBean valuesBean : mapMarkerModel.getValues()) {
            valuesBean.setIschoose(false);
        }
        mapListAdapter.notifyDataSetChanged();
    }

    private void setChooseAll() {
        for (MapMarkerModel.ValuesBean valuesBean : mapMarkerModel.getValues()) {
            valuesBean.setIschoose(true);
        }
        mapListAdapter.notifyDataSetChanged();
    }

    /**
     * True when no value is unchosen, so an empty list counts as all chosen and the next tap
     * clears selection.
     */
    private boolean isChooseAll() {
        for (MapMarkerModel.ValuesBean valuesBean : mapMarkerModel.getValues()) {
            if (!valuesBean.isIschoose()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True on the first chosen value; an empty list gives false, so add-to-plan shows the prompt.
     */
    private boolean isChooseHouses() {
        for (MapMarkerModel.ValuesBean valuesBean : mapMarkerModel.getValues()) {
            if (valuesBean.isIschoose()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Handler work is removed first so no tick or retry touches views after they are torn
        // down.
        myHandler.removeCallbacksAndMessages(null);
        mSearch.destroy();
        getMarkerOverlay().removeFromMap();
        if (mapview != null) {
            mapview.onDestroy();
        }
        getBaiduMap().clear();
        getBaiduMap().setOnMapStatusChangeListener(null);
        // Removing the four saved filter keys makes the next open start from server defaults.
        ACache.get(MyApplication.AppContext).remove("schememapsavedistance");
        ACache.get(MyApplication.AppContext).remove("schememapsavecityarea");
        ACache.get(MyApplication.AppContext).remove("schememapsavebudingtype");
        ACache.get(MyApplication.AppContext).remove("schememapsavemore");
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Only a null or failed result is reported; a successful result changes nothing here.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("没有检索到地址");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // District plus street fills the search box; a failed lookup leaves the previous text.
            String adress = result.getAddressDetail().district + result.getAddressDetail().street;
            editSerch.setText(adress);
        }
    }
}
