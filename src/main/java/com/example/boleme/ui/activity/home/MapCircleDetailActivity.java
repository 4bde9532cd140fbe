/*
 * Lists the buildings inside a map circle selection, passed in as a serializable list under
 * "model". The title gives the building count and the footer sums their sign counts. Tapping a row
 * opens MapPointDetailActivity with that building's pid, and the order button opens
 * SelectCustomActivity. The distance, more and price headers each open a MapViewUILayer popup
 * anchored at line with viewLayer. Each popup is seeded from the first non-null of three cache
 * entries: the circle's own, then the map page's, then the general data. onDestroy removes the
 * circle's own entries, so a new circle screen starts from the map page's filters.
 */
package com.example.boleme.ui.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.ui.adapter.home.MapListAdapter;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PopuBtnYesClick so that it can be passed to the MapViewUILayer popup calls below.
 */
public class MapCircleDetailActivity extends BaseActivity implements MapViewUILayer.PopuBtnYesClick {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_distance)
    ImageView imgDistance;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.mapview_recyclerview)
    RecyclerView mapviewRecyclerview;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_placeorder)
    TextView tvPlaceorder;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.view_layer)
    View viewLayer;
    private MapViewUILayer mapViewUILayer = new MapViewUILayer();

    private List<MapMarkerModel.ValuesBean> list = new ArrayList<>();

    private MapListAdapter mapListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mapcircledetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Unchecked cast; the caller must supply the list, because the loop and titles use it
        // without a null check.
        list = (List<MapMarkerModel.ValuesBean>) getIntent().getSerializableExtra("model");
        int number = 0;
        // Sums getSignNum over all buildings. For sign counts 2, 5 and 0, the footer reads
        // 共3个楼盘，可售7 个点位.
        for (int i = 0; i < list.size(); i++) {
            MapMarkerModel.ValuesBean valuesBean = list.get(i);
            number += valuesBean.getSignNum();
        }
        tvTitle.setText("区域内共" + list.size() + "个楼盘");
        tvNumber.setText("共" + list.size() + "个楼盘，可售" + number + " 个点位");

        mapviewRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list that was counted, so the titles match the rows shown.
        mapviewRecyclerview.setAdapter(mapListAdapter = new MapListAdapter(R.layout.item_maplist, list, this, null));
        mapListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's data, so the tapped position maps straight to that
                // building's pid.
                AppManager.jump(MapPointDetailActivity.class, "id", (mapListAdapter.getItem(position)).getPid());
            }
        });
    }

    @Override
    public void btnYesClick(int position) {

    }

    @Override
    public void btnYesClick() {

    }

    @Override
    public void popuDismiss(boolean isDismissByOutSideClick, int popWindowType) {

    }

    @OnClick({R.id.btnBack, R.id.ll_distance, R.id.ll_type, R.id.ll_more, R.id.tv_placeorder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.btnBack:
                finish();
                break;
            //距离
            case R.id.ll_distance:
                // Falls back from the circle's saved building type to the map page's, then to the
                // general cached data. The popup receives null if all three are absent.
                BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("mapcirclesavebudingtype");
                if (buidingTypeModel == null) {
                    buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavebudingtype"); //地图页面缓存
                    if (buidingTypeModel == null) {
                        buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
                    }
                }
                mapViewUILayer.showCricleDownPop(line, viewLayer, this, buidingTypeModel, this);
                break;
            //更多
            case R.id.ll_more:
                // Same three-step fallback for the more filter; this key is spelled the same way
                // in onDestroy, which is what lets it be cleared there.
                MapMoreModel mapMoreModelmore = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapcriclesavemore");
                if (mapMoreModelmore == null) {
                    mapMoreModelmore = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
                    if (mapMoreModelmore == null) {
                        mapMoreModelmore = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
                    }
                }
                mapViewUILayer.showCricleMorePop(line, viewLayer, this, mapMoreModelmore, this);
                break;
            //全部价格
            case R.id.ll_type:
                // The price header has its own circle key, but it falls back to the same map-page
                // and general more-filter models as ll_more.
                MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapcirclesaveprice");
                if (mapMoreModel == null) {
                    mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
                    if (mapMoreModel == null) {
                        mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
                    }
                }
                mapViewUILayer.showCriclePriceDownPop(line, viewLayer, this, mapMoreModel, this);
                break;
            //去下单
            case R.id.tv_placeorder:
                AppManager.jump(SelectCustomActivity.class);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //界面销毁的时候清掉圈选筛选的缓存
        ACache.get(MyApplication.AppContext).remove("mapcirclesaveprice");
        ACache.get(MyApplication.AppContext).remove("mapcriclesavemore");
        ACache.get(MyApplication.AppContext).remove("mapcirclesavebudingtype");
    }
}
