/*
 * Lists the houses of a circled map region passed in through the intent and lets the user pick
 * some to add to a plan, or export the plan's sale points. Clicks go through onViewClicked, which
 * either changes the list state, opens a filter popup from MapViewUILayer, or calls the
 * SchemeMapImpl presenter. The presenter answers through callbacks such as addHouses,
 * sendFileKeyData, sendFileForData and onError. The export first fetches a key, then polls with it
 * while MyRunnable ticks every two seconds into MyHandler, which updates the loading text and
 * gives up at tick 30. The adapter and the selection helpers share one list, so the helpers edit
 * its beans in place and then refresh the adapter.
 */
package com.example.boleme.ui.activity.home;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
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
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.presenter.home.SchemeMapContract;
import com.example.boleme.presenter.home.SchemeMapImpl;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.ui.adapter.home.MapListAdapter;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.utils.FileUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈地地图详情
 */

public class SchemeMapCircleDetailActivity extends BaseActivity<SchemeMapImpl> implements MapViewUILayer.PopuBtnYesClick, SchemeMapContract.SchemeMapView {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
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
    @BindView(R.id.img_distance)
    ImageView imgDistance;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.img_choose)
    ImageView imgChoose;
    @BindView(R.id.tv_salepoint)
    TextView tvSalepoint;
    @BindView(R.id.tv_allnumber)
    TextView tvAllnumber;
    @BindView(R.id.ll_selectbottom)
    LinearLayout llSelectbottom;
    @BindView(R.id.img_listexpansion)
    ImageView imgListexpansion;
    @BindView(R.id.ll_selectlistnumber)
    LinearLayout llSelectlistnumber;
    @BindView(R.id.tv_selectlistnumber)
    TextView tvSelectlistnumber;
    @BindView(R.id.ll_selectlistnumber_open)
    LinearLayout llSelectlistnumberOpen;
    @BindView(R.id.view_layer)
    View viewLayer;
    @BindView(R.id.ll_listbottom)
    LinearLayout llListbottom;

    //菜单View
    private MapViewUILayer mapViewUILayer = new MapViewUILayer();

    /**
     * Built in init over the same list object as the field below, so setIschoose changes show once
     * notifyDataSetChanged is called.
     */
    private MapListAdapter mapListAdapter;
    @BindView(R.id.mapview_recyclerview)
    RecyclerView mapviewRecyclerview;
    /**
     * Replaced in init by the intent's "model" extra; the empty list here only exists until then.
     */
    private List<MapMarkerModel.ValuesBean> list = new ArrayList<>();
    /**
     * Stays -1 when the intent carries no "planid"; it is sent to the presenter as a string, so -1
     * becomes "-1".
     */
    private int planid = -1;
    private String citycode = "", cityname = "";
    /**
     * Shown in the collapsed count row; addHouses rewrites the houses figure, while the points
     * figure stays 0 in every shown path.
     */
    private String selectedHousesText = "已选            楼盘0           点位0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schememaocircle;
    }

    @Override
    protected SchemeMapImpl createPresenter() {
        return new SchemeMapImpl(this);
    }

    @Override
    protected void init() {
        // getStringExtra returns null for a missing key, so citycode and cityname lose their ""
        // defaults when the extras are absent.
        planid = getIntent().getIntExtra("planid", -1);
        citycode = getIntent().getStringExtra("citycode");
        cityname = getIntent().getStringExtra("cityname");
        // The "model" extra must be present: list.size() on the next line is called without a null
        // check.
        list = (List<MapMarkerModel.ValuesBean>) getIntent().getSerializableExtra("model");

        tvTitle.setText("区域内共" + list.size() + "个楼盘");

        mapviewRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this exact list, so the title count, the selection helpers and the
        // rows all read the same beans.
        mapviewRecyclerview.setAdapter(mapListAdapter = new MapListAdapter(R.layout.item_maplist, list, this, null));
        mapListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the point detail screen with the tapped row's pid as "id".
                AppManager.jump(MapPointDetailActivity.class, "id", mapListAdapter.getItem(position).getPid());
            }
        });
    }

    /**
     * Only the ids listed here reach the switch; a case for any other id is never entered from
     * this binding.
     */
    @OnClick({R.id.btnBack, R.id.img_listexpansion, R.id.ll_type, R.id.ll_more, R.id.ll_distance, R.id.img_choose, R.id.tv_addallno, R.id.tv_addallyes, R.id.tv_listexportpoint, R.id.tv_listakeypoint, R.id.tv_listselectpointall, R.id.ll_selectlistnumber})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.img_choose:
                // isChooseAll is true for an empty list, so with no rows a tap takes the clear
                // branch and shows the unchosen icon.
                if (isChooseAll()) {
                    setNoChooseAll();
                    imgChoose.setImageResource(R.mipmap.icon_mappopu_nochoose);
                } else {
                    setChooseAll();
                    imgChoose.setImageResource(R.mipmap.icon_mappopu_choose);
                }
                break;
            case R.id.img_listexpansion:
                // Toggles between the expanded panel and the one-line count row; the count row is
                // refreshed from selectedHousesText each time it is shown.
                if (llSelectlistnumberOpen.getVisibility() == View.VISIBLE) {
                    imgListexpansion.setImageResource(R.mipmap.icon_schememao_listbottom);
                    llSelectlistnumberOpen.setVisibility(View.GONE);
                    llSelectlistnumber.setVisibility(View.VISIBLE);
                    tvSelectlistnumber.setText(selectedHousesText);

                    // Both branches play the same slide: llListbottom moves from 500 px left of
                    // its place back to 0 over 400 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(llListbottom, "translationX", -500f, 0f);
                    animator.setDuration(400);
                    animator.start();
                } else {
                    imgListexpansion.setImageResource(R.mipmap.icon_schememap_listcolse);
                    llSelectlistnumberOpen.setVisibility(View.VISIBLE);
                    llSelectlistnumber.setVisibility(View.GONE);

                    ObjectAnimator animator = ObjectAnimator.ofFloat(llListbottom, "translationX", -500f, 0f);
                    animator.setDuration(400);
                    animator.start();
                }
                break;
            case R.id.ll_selectlistnumber: //选择的列表点击
                AppManager.jump(SchemePointActivity.class, "planid", planid);
                break;
            case R.id.tv_placeorder://下订单
                AppManager.jump(OrderListActivity.class);
                break;
            case R.id.ll_type:
                // Looks up the circle-specific filter data first, then the general map data, then
                // the city data; the first non-null hit wins.
                MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapcirclesaveprice");
                if (mapMoreModel == null) {
                    mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
                    if (mapMoreModel == null) {
                        mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
                    }
                }
                // mapMoreModel can still be null here if none of the three cache keys holds a
                // value.
                mapViewUILayer.showCriclePriceDownPop(line, viewLayer, SchemeMapCircleDetailActivity.this, mapMoreModel, SchemeMapCircleDetailActivity.this);
                break;
            case R.id.ll_more:
                // This key is the one onDestroy removes, so the circle-specific value lasts only
                // while this screen is alive.
                MapMoreModel mapMoreModelmore = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapcriclesavemore");
                if (mapMoreModelmore == null) {
                    mapMoreModelmore = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavemore");
                    if (mapMoreModelmore == null) {
                        mapMoreModelmore = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("cachecitymoredata");
                    }
                }
                mapViewUILayer.showCricleMorePop(line, viewLayer, SchemeMapCircleDetailActivity.this, mapMoreModelmore, SchemeMapCircleDetailActivity.this);
                break;
            case R.id.ll_distance:
                // Same three-step cache fallback as above, for building-type data.
                BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("mapcirclesavebudingtype");
                if (buidingTypeModel == null) {
                    buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("mapsavebudingtype");
                    if (buidingTypeModel == null) {
                        buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
                    }
                }
                mapViewUILayer.showCricleDownPop(line, viewLayer, SchemeMapCircleDetailActivity.this, buidingTypeModel, SchemeMapCircleDetailActivity.this);
                break;
            case R.id.tv_addallno:
                // Leaves selection mode: rows hide their add controls and the list toolbar
                // replaces the selection toolbar.
                mapListAdapter.setIsshowadd(false);
                mapListAdapter.notifyDataSetChanged();

                llListbottom.setVisibility(View.VISIBLE);

                llSelectbottom.setVisibility(View.GONE);
                ObjectAnimator animators = ObjectAnimator.ofFloat(llListbottom, "translationX", -500f, 0f);
                animators.setDuration(400);
                animators.start();
                break;
            case R.id.tv_addallyes:
                // Needs at least one chosen bean; the whole list goes to the presenter with each
                // bean's choose flag set.
                if (isChooseHouses()) {
                    showLoading();
                    mPresenter.getAddHousesScheme(planid + "", list);
                } else {
                    showToast("请选择楼盘");
                }
                break;
            case R.id.tv_listexportpoint:
                // Resets the stop flag and the tick counter so a repeated export gets the full 30
                // ticks and its stage texts again.
                exportStopped = false;
                myRunnable.i = 0;
                showLoading();
                mPresenter.getExportSalePointKey(planid + "");
                // Blocks back presses and outside touches from closing the loading dialog while
                // the export runs.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                break;
            case R.id.tv_listakeypoint:
                // citycode and cityname may be null here if the intent lacked them.
                Map<String, Serializable> map = new HashMap<>();
                map.put("citycode", citycode);
                map.put("city", cityname);
                map.put("planid", planid);
                AppManager.jump(AKeyPointActivity.class, map);
                break;
            case R.id.tv_listselectpointall:
                // Enters selection mode: rows show add controls and the selection toolbar shows
                // the total house count.
                mapListAdapter.setIsshowadd(true);
                mapListAdapter.notifyDataSetChanged();

                llSelectbottom.setVisibility(View.VISIBLE);
                llListbottom.setVisibility(View.GONE);
                tvAllnumber.setText("共" + list.size() + "个楼盘");
                tvSalepoint.setText("可售  300");

                ObjectAnimator animator = ObjectAnimator.ofFloat(llSelectbottom, "translationX", -500f, 0f);
                animator.setDuration(400);
                animator.start();
                break;
        }
    }

    //设置未全选状态
    private void setNoChooseAll() {
        // Clears the flag on every bean; the adapter then redraws all rows.
        for (MapMarkerModel.ValuesBean model : list) {
            model.setIschoose(false);
        }
        mapListAdapter.notifyDataSetChanged();
    }

    //将所有设置全选
    private void setChooseAll() {
        // Sets the flag on every bean; the adapter then redraws all rows.
        for (MapMarkerModel.ValuesBean model : list) {
            model.setIschoose(true);
        }
        mapListAdapter.notifyDataSetChanged();
    }

    //是否全选
    private boolean isChooseAll() {
        // Returns false at the first unchosen bean; an empty list yields true.
        for (MapMarkerModel.ValuesBean model : list) {
            if (!model.isIschoose()) {
                return false;
            }
        }
        return true;
    }

    //是否有选择楼盘
    private boolean isChooseHouses() {
        // Returns true at the first chosen bean; an empty list yields false.
        for (MapMarkerModel.ValuesBean model : list) {
            if (model.isIschoose()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the circle-specific keys makes the next visit fall back to the general map or
        // city cache entries.
        ACache.get(MyApplication.AppContext).remove("mapcirclesaveprice");
        ACache.get(MyApplication.AppContext).remove("mapcriclesavemore");
        ACache.get(MyApplication.AppContext).remove("mapcirclesavebudingtype");
        // Clears both MyRunnable and exportPollRunnable along with any queued tick messages, so
        // nothing runs after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The popup callbacks are left empty, so confirming or closing a filter popup triggers nothing
     * on this screen.
     */
    @Override
    public void btnYesClick(int position) {

    }

    @Override
    public void btnYesClick() {

    }

    @Override
    public void popuDismiss(boolean isDismissByOutSideClick, int popWindowType) {

    }

    @Override
    public void refreshData(MapMarkerModel entity) {

    }

    @Override
    public void getCirclePoint() {

    }

    /**
     * The map-related view methods return null or do nothing in this list screen.
     */
    @Override
    public BaiduMap getBaiduMap() {
        return null;
    }

    @Override
    public Boolean getPathStatues() {
        return null;
    }

    @Override
    public MarkerOverlay getMarkerOverlay() {
        return null;
    }

    @Override
    public void mapDetailData(MapDetailModel entity) {

    }

    @Override
    public void addHouses(AddHousesSchemeModel addHousesSchemeModel) {
        // Called after getAddHousesScheme succeeds; it closes the dialog opened by the
        // tv_addallyes click.
        dismissLoading();
        // Example: a total of 5 gives "已选            楼盘5           点位0", which is also what the
        // collapsed row shows later.
        selectedHousesText = "已选            楼盘" + addHousesSchemeModel.getTotalPremisesNum() + "           点位0";
        tvSelectlistnumber.setText(selectedHousesText);
        showToast("加入楼盘成功");
    }

    /**
     * Holds the key from sendFileKeyData; both polling paths read it, so they depend on that
     * callback having run first.
     */
    private AddPointSucessModel addPointSucessModel;
    /**
     * Set by MyHandler at tick 30; once true, late poll results and errors no longer poll or
     * download.
     */
    private boolean exportStopped;

    /**
     * Posted only from onError, so a failed poll is retried after a delay instead of immediately.
     */
    private final Runnable exportPollRunnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
        }
    };

    @Override
    public void sendFileKeyData(AddPointSucessModel addPointSucessModel, Constant.POSTFILE postfile) {
        // Saved before polling starts, since every later poll request reuses this key.
        this.addPointSucessModel = addPointSucessModel;
        myHandler.setConstancePost(Constant.POSTFILE.EXPORTSALE);
        // Removing first keeps a single tick chain even if this callback arrives twice; the first
        // tick fires 2 s later with i already reset to 0.
        myHandler.removeCallbacks(myRunnable);
        myHandler.postDelayed(myRunnable, 2000);
        // The first poll goes out at once, in parallel with the tick chain.
        mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
    }

    @Override
    public void sendFileForData(AddPointKeyModel addPointKeyModel, Constant.POSTFILE postfile) {
        // Flag 20 polls again with the key saved in sendFileKeyData while the ticks started there
        // run on. Any other flag ends the export and stops the ticks.
        if (exportStopped) {
            // A result that arrives after the timeout is ignored, so no download starts.
            return;
        }
        // 20 is the only flag value treated as not ready; each answer triggers the next request
        // without delay.
        if (addPointKeyModel.getFlag() == 20) {
            mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
        } else {
            // The file name is the URL text after the last '/', e.g. ".../x/report.xls" gives
            // "report.xls"; a URL without '/' is used whole.
            String filename = addPointKeyModel.getUrl().substring(addPointKeyModel.getUrl().lastIndexOf("/") + 1, addPointKeyModel.getUrl().length());
            // The file is saved under "/" plus that name through FileUtils.getFilePath with
            // "boleme", and ExportDownloadListener receives the download events.
            new DownloadUtils("http://bapp.service.example/blm/", new ExportDownloadListener(this)).download(addPointKeyModel.getUrl(), FileUtils.getFilePath("boleme", "/" + filename));
            dismissLoading();
            // Stopping the ticks here keeps the timeout at tick 30 from firing after a finished
            // export.
            myHandler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Indexed by tick number: ticks 0 to 4 each show one stage, so the last text stays from about
     * 10 s until the export ends.
     */
    private String[] loadingexportinfo = new String[]{"准备可售点位", "分析库存点位", "踢出被选点位", "排斥点位", "生成点位"};

    @Override
    public void onError(String errorCode, String errorBody, Constant.POSTFILE postfile) {
        // A non-null postfile marks an error from the export flow. That case polls again after
        // 800 ms unless the export has timed out. Either way the loading dialog closes and the
        // error body is shown.
        if (postfile != null && !exportStopped) {
            // Removing before posting leaves at most one retry pending, even when several errors
            // arrive close together.
            myHandler.removeCallbacks(exportPollRunnable);
            myHandler.postDelayed(exportPollRunnable, 800);
        }
        // The dialog closes on every error, including one that schedules a retry.
        dismissLoading();
        showToast(errorBody);
    }

    /**
     * Each run sends its tick number to MyHandler and then schedules itself again, forming an
     * endless 2 s chain that only removeCallbacks or onDestroy ends.
     */
    private static class MyRunnable implements Runnable {
        private MyHandler myHandler;
        int i = 0;

        public MyRunnable(MyHandler myHandler) {
            this.myHandler = myHandler;
        }

        @Override
        public void run() {
            // The message is queued before the repost below, so when MyHandler handles tick 30 the
            // next run is already posted and its removeCallbacks call can cancel it.
            myHandler.sendEmptyMessage(i);
            i++;
            myHandler.postDelayed(this, 2000);
        }
    }

    /**
     * The two fields must keep this order: instance fields initialize top to bottom, and
     * MyRunnable needs the handler already built.
     */
    private MyHandler myHandler = new MyHandler(this);
    private MyRunnable myRunnable = new MyRunnable(myHandler);

    private static class MyHandler extends Handler {
        private Constant.POSTFILE postfile;
        /**
         * The activity is held weakly, so a queued tick does not keep a finished activity
         * reachable; handleMessage checks for null and for isFinishing.
         */
        private WeakReference<SchemeMapCircleDetailActivity> atyInstance;

        public MyHandler(SchemeMapCircleDetailActivity activity) {
            atyInstance = new WeakReference<>(activity);
        }

        public void setConstancePost(Constant.POSTFILE postfile) {
            this.postfile = postfile;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SchemeMapCircleDetailActivity activity = atyInstance == null ? null : atyInstance.get();
            if (activity != null && !activity.isFinishing()) {
                // Ticks past the stage table leave the current loading text unchanged.
                if (msg.what < activity.loadingexportinfo.length) {
                    activity.mLoadingDialog.setLoadingMassage(activity.loadingexportinfo[msg.what]);
                }
                // Tick 30 is sent about 62 s after sendFileKeyData (first tick at 2 s, then one
                // every 2 s), which makes it the export timeout.
                if (msg.what == 30) {
                    activity.exportStopped = true;
                    // Both the tick chain and any pending error retry are cancelled so no further
                    // requests go out.
                    activity.myHandler.removeCallbacks(activity.myRunnable);
                    activity.myHandler.removeCallbacks(activity.exportPollRunnable);
                    activity.showToast("失败");
                    activity.dismissLoading();
                }
            }
        }
    }
}
