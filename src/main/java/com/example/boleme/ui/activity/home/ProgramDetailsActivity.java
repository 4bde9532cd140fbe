/*
 * Shows one plan's details and moves it through its status steps. On open it can mark an incoming
 * message as read, then starts a pull-to-refresh that asks the presenter for the plan by the
 * "planid" extra. The presenter answers through refreshData, which fills the labels, the map and
 * the status views; sendFileKeyData, sendFileForData, onError and the other view methods handle
 * the results of actions the buttons start. The action buttons branch on their own displayed text,
 * which setSeletStatus sets from the plan status, so each label string must match in both places.
 * Upload and export progress uses a polling loop built from MyHandler and MyRunnable that share
 * the tick counter myRunnable.i.
 */
package com.example.boleme.ui.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.constant.Constant;
import com.example.boleme.download.DownloadUtils;
import com.example.boleme.download.ExportDownloadListener;
import com.example.boleme.map.MarkerOverlay;
import com.example.boleme.model.AddPointKeyModel;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.AddPointSucessModel;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.model.home.SchemePointInfoModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.presenter.home.ProgramDetailContract;
import com.example.boleme.presenter.home.ProgramDetailImpl;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.utils.AppManager;
import com.example.utils.FileUtils;
import com.example.utils.TimeUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Serves as the presenter's view through ProgramDetailContract and as the share listener passed to
 * MapViewUILayer.showSharePopu, so share results come back to onResult, onError and onCancel
 * below.
 */
public class ProgramDetailsActivity extends BaseActivity<ProgramDetailImpl> implements ProgramDetailContract.ProgramDetailView, UMShareListener {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_btnother)
    TextView tvBtnother;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_programmenumber)
    TextView tvProgrammenumber;
    @BindView(R.id.tv_programmestatues)
    TextView tvProgrammestatues;
    @BindView(R.id.tv_programmetime)
    TextView tvProgrammetime;
    @BindView(R.id.tv_programmetimelong)
    TextView tvProgrammetimelong;
    @BindView(R.id.tv_programmeprice)
    TextView tvProgrammeprice;
    @BindView(R.id.tv_programmefrequency)
    TextView tvProgrammefrequency;
    @BindView(R.id.tv_selectednumber)
    TextView tvSelectednumber;
    @BindView(R.id.tv_noselectednumber)
    TextView tvNoselectednumber;
    @BindView(R.id.tv_looksale)
    TextView tvLooksale;
    @BindView(R.id.ll_programme)
    LinearLayout llProgramme;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_creattime)
    TextView tvCreattime;
    @BindView(R.id.tv_prgramnumber)
    TextView tvPrgramnumber;
    @BindView(R.id.tv_saletype)
    TextView tvSaleType;
    @BindView(R.id.tv_programmetype)
    TextView tvProgrammType;
    @BindView(R.id.tv_delivery_mode_name)
    TextView tvDeliveryModeName;
    @BindView(R.id.img_programme)
    ImageView imgProgramme;
    @BindView(R.id.tv_infocity)
    TextView tvInfocity;
    @BindView(R.id.tv_locationpoint)
    TextView tvLocationpoint;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    @BindView(R.id.tv_custom)
    TextView tvCustom;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.rl_custom)
    RelativeLayout rlCustom;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_statues)
    TextView tvStatues;

    /**
     * setMapViewTouch disables every gesture on this map, so it works only as a preview; the
     * camera moves only through refreshData.
     */
    @BindView(R.id.mapview)
    TextureMapView mapview;
    @BindView(R.id.ll_mapview)
    LinearLayout llmapview;

    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_twotext)
    TextView tvTwotext;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_threetext)
    TextView tvThreetext;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_fourtext)
    TextView tvFourtext;
    @BindView(R.id.viewlineone)
    View viewlineone;
    @BindView(R.id.viewlinetwo)
    View viewlinetwo;
    @BindView(R.id.viewlinefour)
    View viewlinefour;
    @BindView(R.id.view)
    View view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_programdetails;
    }

    @Override
    protected ProgramDetailImpl createPresenter() {
        return new ProgramDetailImpl(this);
    }

    /**
     * Plan id from the launching intent. It stays -1 when the extra is absent, and each presenter
     * call gets it as a string such as "-1" or "42".
     */
    private int planid = -1;
    /**
     * Null until the first refreshData; the click handlers that read it check for null first, so
     * taps made before loading finishes do nothing.
     */
    private SchemePointInfoModel schemePointInfoModel;
    /**
     * Set by sendFileKeyData before any polling starts; getFor and sendFileForData read its key on
     * every repeat request.
     */
    private AddPointSucessModel addPointSucessModel;//key类

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        tvTitle.setText("方案详情");
        btnOther.setText("编辑");
        btnOther.setVisibility(View.GONE);
        btnIcon.setVisibility(View.GONE);
        btnIcon.setImageResource(R.mipmap.icon_share);
        // getIntExtra returns the default -1 when the caller passed no "planid", and every later
        // request then carries -1.
        planid = getIntent().getIntExtra("planid", -1);
        // A message id is present only when the page opens from a message; an empty or null value
        // skips the mark-read call.
        String messagId = getIntent().getStringExtra("messagId");

        //标记消息已读
        if (!TextUtils.isEmpty(messagId)) {
            // Fire-and-forget: both callbacks are empty, so a failed mark-read does not affect the
            // page. bindToLife ties the request to this activity's lifecycle.
            new RetrofitUtils("http://api.example/app/").createService(HomeApiService.class)
                    .markMessageRead(HomeMapParameter.getRederMessage(messagId))
                    .compose(bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<MessageModel>() {

                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                        }

                        @Override
                        public void onNext(MessageModel messageModel) {
                        }
                    });
        }

        // 进入方案详情页面，开始动画
        refresh.setEnableLoadmore(false);
        // Starts the refresh animation at once, so the listener below loads the plan without a
        // pull from the user.
        refresh.autoRefresh();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every pull, and every later autoRefresh such as the one in getSendPhone, reloads
                // the whole plan; its result comes back in refreshData or onError.
                mPresenter.getData(planid);
            }
        });
        // Runs before any data arrives, so the map is locked before its first camera move.
        setMapViewTouch();
        // Hides every action button until the first status is known; otherwise the layout's
        // defaults would show briefly.
        setVisible();

    }

    @OnClick({R.id.btnBack, R.id.btnOther, R.id.btnIcon, R.id.tv_btnother, R.id.tv_btn, R.id.tv_looksale, R.id.rl_custom, R.id.ll_schemeport, R.id.ll_schemeexclu, R.id.tv_locationpoint})
    public void onViewClicked(View view) {
        // Sized for the largest branch: the edit and locate cases each put at most six entries.
        Map<String, Serializable> map = new ArrayMap<>(6);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOther://修改
                // Passes the order fields and the plan id with isedit=true, so NewSchemeActivity
                // opens in edit mode for this plan.
                if (schemePointInfoModel != null) {
                    map.put("orderid", schemePointInfoModel.getOrderId());
                    map.put("name", schemePointInfoModel.getOrderInfo().getName());
                    map.put("ordernum", schemePointInfoModel.getOrderInfo().getOrderNum());
                    map.put("createtime", schemePointInfoModel.getOrderInfo().getCreateTime());
                    map.put("planId", schemePointInfoModel.getId());
                    map.put("isedit", true);
                    AppManager.jump(NewSchemeActivity.class, map);

                }
                break;
            case R.id.btnIcon:
                // Passing this as the listener routes the share outcome to onResult, onError or
                // onCancel of this activity.
                new MapViewUILayer().showSharePopu(this, this, "播了么Pro", "http://download.example/download/");
                break;
            case R.id.tv_btnother:
                // The branch follows the label set by setSeletStatus, not a stored status; only
                // the delete label starts a request, and deletePlanData finishes the page on
                // success.
                if (tvBtnother.getText().toString().equals("删除方案")) {
                    showLoading();
                    mPresenter.getDeletPlanid(planid + "");
                } else if (tvBtnother.getText().toString().equals("申请延期")) {

                } else if (tvBtnother.getText().toString().equals("调整日期")) {

                }
                break;
            case R.id.tv_btn:

                // tvBtn's text decides the action. In the no-points state setSeletStatus greys it
                // and makes it non-clickable, so the share branch can only run in the other states
                // that show this label.
                if (tvBtn.getText().toString().equals("分享给客户")) {

                    // After a successful share, onResult tells the presenter the plan was sent to
                    // the customer.
                    new MapViewUILayer().showSharePopu(this, this, "示例公司", "http://download.example/download/");


                } else if (tvBtn.getText().toString().equals("撤销确认")) {
                    showLoading();
                    // A successful revoke returns through getSendPhone, which reloads the plan to
                    // show the new status.
                    mPresenter.getRevokeCustom(planid + "");
                } else if (tvBtn.getText().toString().equals("提交审批")) {

                    // The submit and resubmit labels both open the approval screen with the same
                    // plan id.
                    AppManager.jump(ApprovalActivity.class, "planid", planid);

                } else if (tvBtn.getText().toString().equals("重新提交审批")) {
                    AppManager.jump(ApprovalActivity.class, "planid", planid);
                }

                break;

            case R.id.tv_looksale:  //导出
                // Shows the loading dialog first; sendSaleData dismisses it when the sale counts
                // arrive, and onError dismisses it on failure.
                showLoading();
                mPresenter.getExportSalePoint(planid + "");
                break;
            case R.id.rl_custom:
                // The customer-record row opens the feedback history for this plan.
                AppManager.jump(FeedbackRecordActivity.class, "planid", planid);
                break;
            case R.id.ll_schemeport:
                // The report row and the exclusion row below only pass the plan id; both screens
                // load their own data.
                AppManager.jump(SchemeReportActivity.class, "planid", planid);

                break;
            case R.id.ll_schemeexclu:
                AppManager.jump(SchemeExclusionActivity.class, "planid", planid);

                break;
            case R.id.tv_locationpoint: //定位点
                // City code, name, coordinates and plan id go to the map screen, with the plan
                // name added as its title.
                if (schemePointInfoModel != null) {
                    map.put("citycode", schemePointInfoModel.getCity());
                    map.put("city", schemePointInfoModel.getCityName());
                    map.put("lat", schemePointInfoModel.getCityLatitude());
                    map.put("lng", schemePointInfoModel.getCityLongitude());
                    map.put("planid", schemePointInfoModel.getId());
                    // A null status shows a toast and logs. Status "001" and "004" do nothing; in
                    // those states setSeletStatus also hides this view, so the jump happens only
                    // for the other states.
                    if (schemePointInfoModel.getStatus() == null) {
                        showToast("方案状态错误");
                        Logger.e("Status is null in ProgramDetailsActivity");
                    } else if (schemePointInfoModel.getStatus().equals("001") || schemePointInfoModel.getStatus().equals("004")) {

                    } else {
                        map.put("title", schemePointInfoModel.getName());
                        AppManager.jump(AdoptApprovalMapActivity.class, map);
                    }
                }
                break;

        }
    }


    /**
     * 页面字段刷新设置
     *
     * @param entity 接收到的数据
     */
    @Override
    public void refreshData(SchemePointInfoModel entity) {
        // Stored first so the click handlers and the map step below read this same entity.
        schemePointInfoModel = entity;
        // Ends the pull-to-refresh animation started by init or by getSendPhone.
        refresh.finishRefresh();
        // Each label gets a fixed prefix and the raw value; the two dates are formatted with the
        // date-only pattern and joined with "--", followed by the city name in brackets.
        tvProgrammenumber.setText("方案编号：" + entity.getPlanNum());
        tvProgrammetime.setText(TimeUtils.getTime(entity.getBeginTime(), TimeUtils.DATE_FORMAT_DATE)
                + "--" + TimeUtils.getTime(entity.getEndTime(), TimeUtils.DATE_FORMAT_DATE) + "(" + entity.getCityName() + ")");

        tvProgrammetimelong.setText("时长：" + entity.getSeconds());
        tvProgrammefrequency.setText("频次：" + entity.getNumbers());
        tvProgrammeprice.setText("上刊单价：" + entity.getSinglePrice());
        //城市
        String text1 = "通过方案条件查询：";
        String text2 = entity.getCityName();
        // The colour span runs from the end of the fixed prefix to the end of the text, so only
        // the city part is red; with a 9-character prefix and a 2-character city the span covers
        // indexes 9 to 11.
        SpannableString spannableString = new SpannableString(text1 + text2);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_red)),
                text1.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvInfocity.setText(spannableString);
        // Requires getOrderInfo to be non-null; the four order lines all read from it.
        tvOrdernumber.setText("订单编号：" + entity.getOrderInfo().getOrderNum());
        tvCustomerName.setText("客户名称：" + entity.getOrderInfo().getName());
        tvCreattime.setText("创建时间：" + TimeUtils.getTime(entity.getOrderInfo().getCreateTime(), TimeUtils.DATE_FORMAT_DATE_TIME));
        tvPrgramnumber.setText("方案数：" + entity.getOrderInfo().getCaseNum());
        tvSaleType.setText(entity.getSaleType());
        tvProgrammType.setText(entity.getType());
        tvDeliveryModeName.setText(entity.getDeliveryModeName());

        // An empty type code leaves the image as it was. "001", "002" and "003" pick the top,
        // bottom and both icons, and any other code picks the plain icon.
        if (!TextUtils.isEmpty(entity.getTypeCode())) {
            if (entity.getTypeCode().equals("001")) {
                imgProgramme.setImageResource(R.mipmap.icon_oreder_tvdef_top);
            } else if (entity.getTypeCode().equals("002")) {
                imgProgramme.setImageResource(R.mipmap.icon_oreder_tvdef_bottom);
            } else if (entity.getTypeCode().equals("003")) {
                imgProgramme.setImageResource(R.mipmap.icon_oreder_tvdef_both);
            } else {
                imgProgramme.setImageResource(R.mipmap.icon_oreder_tvdef);
            }
        }


        // 将mapview移动到检索城市的位置
        if (schemePointInfoModel != null) {
            // A zero coordinate means no city position, so the camera is not moved; both values
            // must be non-zero.
            double lng = schemePointInfoModel.getCityLongitude();
            double lat = schemePointInfoModel.getCityLatitude();
            if (lng != 0 && lat != 0) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(lat, lng)).zoom(13.0f);
                mapview.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
        // Draws the premises markers on the same map; a new MarkerOverlay is created on every
        // refresh.
        new MarkerOverlay(mapview.getMap(), null).setMapDetialpoints(entity.getPremises());
        //处理UI数据
        setUIData(entity);
        // Hides the action buttons first, so the status logic shows only those of this status.
        setVisible();
        //网络数据，处理逻辑展示
        setSeletStatus(entity);
        // The record row is filled only when the record has a status; otherwise it keeps its
        // earlier text.
        if (entity.getPlanRecord() != null && entity.getPlanRecord().getStatus() != null) {
            tvCustom.setText("方案记录");
            tvStatues.setText("【" + entity.getPlanRecord().getStatus() + "】");
            tvName.setText(entity.getPlanRecord().getName() + "");
            tvPhone.setText(entity.getPlanRecord().getInfo());

        }
        // 拿最底部点位作为定位点
        if (entity.getPremises() != null && !entity.getPremises().isEmpty()) {
            // When there are premises, a second animation aims at the last one in the list at the
            // same zoom 13. Its lat and lng strings must be numeric, or Double.parseDouble throws
            // NumberFormatException.
            SchemePointInfoModel.PremisesBean location = entity.getPremises().get(entity.getPremises().size() - 1);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(Double.parseDouble(location.getLat()), Double.parseDouble(location.getLng()))).zoom(13.0f);
            mapview.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

    }

    /**
     * Shared reset for all six action views; setSeletStatus then turns on only the ones for the
     * current status.
     */
    private void setVisible() {
        ll_setting.setVisibility(View.GONE);
        tvLooksale.setVisibility(View.GONE);
        tvBtnother.setVisibility(View.GONE);
        tvBtn.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
        btnIcon.setVisibility(View.GONE);
    }


    @Override
    public void sendFileKeyData(AddPointSucessModel entity, Constant.POSTFILE flag) {
        // Kept for the later repeat requests in getFor and sendFileForData, which reread this key.
        addPointSucessModel = entity;
        // An empty key means there is nothing to poll, so no ticks start and the loading dialog
        // closes with a toast.
        if (!entity.getKey().equals("")) {
            // The ticks run once per task, from its key to its result or the tick-30 timeout.
            myRunnable.i = 0;
            // Removing the pending tick before reposting keeps a single tick chain even when a new
            // task starts while an old one still runs.
            myHandler.removeCallbacks(myRunnable);
            // Selects which stage-label array MyHandler shows during this task.
            myHandler.setConstancePost(flag);
            // The first tick fires 2 s from now and sends what=0. Tick n then fires at 2+2n s, so
            // what=30, the timeout, arrives about 62 s after the key.
            myHandler.postDelayed(myRunnable, 2 * 1000);
            // The first result request goes out at once; a flag outside these two cases starts the
            // ticks but sends no request here.
            switch (flag) {
                case POSTFILE:
                    mPresenter.fileForData(entity.getKey(), planid + "");
                    break;
                case EXPORTSALE:
                    mPresenter.getExportSalePointKeyFor(entity.getKey(), planid + "");
                    break;
            }

        } else {
            showToast("没有获取到key值");
            dismissLoading();
        }

    }

    /**
     * 接口出错后延时0.8秒重新请求，直到第30次提示超时
     *
     * @param flag
     */
    private void getFor(final Constant.POSTFILE flag) {
        //延时0.8 秒在执行
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Retries stop once the tick counter is past 30. The handler's timeout at what=30
                // is followed by i becoming 31, so a failure after the timeout is not repeated.
                if (myRunnable.i > 30) {
                    return;
                }
                // The retry resends the same request kind as the failed one, with the key saved in
                // addPointSucessModel.
                switch (flag) {
                    case POSTFILE://上刊
                        mPresenter.fileForData(addPointSucessModel.getKey(), planid + "");
                        break;
                    case EXPORTSALE://导出可售
                        mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
                        break;
                }
            }
        }, 800);
    }

    @Override
    public void sendFileForData(AddPointKeyModel entity, Constant.POSTFILE flag) {
        // Flag 20 means the result is not final yet: the same request is sent again at once while
        // the tick counter is at most 30, and the early return keeps the loading dialog and the
        // ticks running.
        switch (flag) {
            case POSTFILE:
                if (entity.getFlag() == 20) {
                    if (myRunnable.i <= 30) {
                        mPresenter.fileForData(addPointSucessModel.getKey(), planid + "");
                    }
                    return;
                } else {
                    // Any other upload flag is final; the switch then falls to the shared cleanup
                    // at the end.
                    showToast("上传成功");
                }
                break;
            case EXPORTSALE:
                if (entity.getFlag() == 20) {
                    if (myRunnable.i <= 30) {
                        mPresenter.getExportSalePointKeyFor(addPointSucessModel.getKey(), planid + "");
                    }
                    return;
                } else {
                    // A final export result with a non-empty URL starts a download; an empty or
                    // null URL only shows a toast.
                    if (entity.getUrl() != null && !entity.getUrl().equals("")) {
                        showLoading();
                        String appname = "boleme";
                        // The file name is the text after the last '/': for "a/b/report.xls" the
                        // position is 3, the name is "report.xls" and the saved path ends in
                        // "/report.xls".
                        int position = entity.getUrl().lastIndexOf('/');
                        String name = entity.getUrl().substring(position + 1, entity.getUrl().length());
                        String fileNmae = "/" + name;
                        // ExportDownloadListener receives the download progress and its end, while
                        // the shared cleanup below dismisses loading.
                        new DownloadUtils("http://bapp.service.example/blm/", new ExportDownloadListener(this)).download(entity.getUrl(), FileUtils.getFilePath(appname, fileNmae));
                    } else {
                        showToast("下载地址为空");
                    }

                }
                break;
            //导出已选
            case EXPORTSELECT:
                // The selected-points export uses the URL directly, with no flag-20 polling step.
                if (entity.getUrl() != null && !entity.getUrl().equals("")) {
                    showLoading();
                    String appname = "boleme";
                    int position = entity.getUrl().lastIndexOf('/');
                    String name = entity.getUrl().substring(position, entity.getUrl().length());
                    String fileNmae = "/" + name;
                    new DownloadUtils("http://bapp.service.example/blm/", new ExportDownloadListener(this)).download(entity.getUrl(), FileUtils.getFilePath(appname, fileNmae));
                    // Changes the text of the loading dialog opened just above.
                    mLoadingDialog.setLoadingMassage("正在下载...");
                } else {
                    showToast("下载地址为空");
                }
                break;
        }
        // Runs for every final result: it closes loading and stops the tick chain, so no timeout
        // toast follows a success.
        dismissLoading();
        myHandler.removeCallbacks(myRunnable);
    }

    @Override
    public void deletPlanData(AddHousesSchemeModel entity) {
        // Deleting the plan leaves nothing to show, so the page closes after the toast.
        dismissLoading();
        showToast("删除方案成功");
        finish();
    }

    private CustomDialog customDialog;

    @Override
    public void sendSaleData(AddHousesSchemeModel entity) {
        // Closes the loading opened by the export tap, then shows the dialog with the premises and
        // point counts.
        dismissLoading();
        View myview = LayoutInflater.from(this).inflate(R.layout.dialog_looksale, null);
        ImageView imageView = myview.findViewById(R.id.img_close);
        TextView tvSale = myview.findViewById(R.id.tv_sale);
        TextView tvPoint = myview.findViewById(R.id.tv_point);
        // Both counts come straight from the entity, inside fixed text.
        tvSale.setText(entity.getTotalPremisesNum() + "个        楼盘");
        tvPoint.setText(entity.getTotalPointNum() + "个        点位");
        customDialog = new CustomDialog.Builder(this)
                .setPositiveButton("导出", new DialogInterface.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The export needs storage access; requestEach emits one Permission result
                        // for the requested permission.
                        RxPermissions rxPermissions = new RxPermissions(ProgramDetailsActivity.this);
                        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        // When access is granted, the presenter starts the key
                                        // request. The loading dialog is made non-cancelable so
                                        // the user cannot dismiss it during the long polling that
                                        // follows.
                                        if (permission.granted) {
                                            //用户已经同意该权限
                                            showLoading();
                                            mPresenter.getExportSalePointKey(planid + "");
                                            mLoadingDialog.setCancelable(false);
                                            mLoadingDialog.setCanceledOnTouchOutside(false);
                                            customDialog.dismiss();
                                        } else if (!permission.shouldShowRequestPermissionRationale) {
                                            showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                                        }
                                    }
                                });
                    }
                })
                .setContentView(myview)
                .create();
        customDialog.show();
        // The close icon only dismisses the dialog; no request is made.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

    }


    @Override
    public void getSendPhone(SucessModel entity) {
        // Shared success path for the revoke and the share-confirm requests; autoRefresh reloads
        // the plan so the new status redraws.
        dismissLoading();
        showToast("操作成功");
        refresh.autoRefresh();
    }

    /**
     * 接口出错回调：flag不为空时重新请求，否则结束刷新，方案不存在时弹框提示
     *
     * @param errorcode
     * @param msg
     * @param flag
     */
    @Override
    public void onError(String errorcode, String msg, Constant.POSTFILE flag) {

        // A non-null flag marks a failure inside the upload or export polling; the request is
        // retried after 800 ms instead of ending the refresh.
        if (flag != null) {
            getFor(flag);
        } else {
            refresh.finishRefresh();
            dismissLoading();
            // Concatenating with "" turns a null message into "null", so equals never throws here.
            // Only this exact message opens the dialog that closes the page.
            if (("" + msg).equals("方案不存在")) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("方案不存在!");

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * @param entity 设置按钮隐藏及文字显示方式
     */
    private void setSeletStatus(SchemePointInfoModel entity) {
        // Always resets the progress steps to grey first, so the branches only colour in the steps
        // reached; without the reset a refresh to an earlier status would keep old red steps.
        resetProgramState();
        // Status "001" splits on the selected-point count: zero or fewer shows the greyed share
        // button and hides the map, the locate view and the kicked count.
        if (entity.getStatus().equals("001") && entity.getSelectPointNum() <= 0) {
            //未提交，但没有选点位
            tvLooksale.setVisibility(View.VISIBLE);
            tvProgrammestatues.setText("未选点");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_370));
            btnOther.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.GONE);
            tvCustom.setVisibility(View.GONE);
            rlCustom.setVisibility(View.GONE);
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_666));
            // The button is made non-clickable here, so the share branch in onViewClicked cannot
            // run until points are selected; the next branch turns clicks back on.
            tvBtn.setClickable(false);
            tvBtn.setText("分享给客户");
            tvBtnother.setText("删除方案");
            tvBtnother.setVisibility(View.VISIBLE);
            tvLocationpoint.setText("去选点");

            llmapview.setVisibility(View.GONE);
            tvLocationpoint.setVisibility(View.GONE);
            tvNoselectednumber.setVisibility(View.GONE);

        } else if (entity.getStatus().equals("001")) {
            //未提交
            tvLooksale.setVisibility(View.VISIBLE);
            // Also status "001", but with points selected: the share button is red and clickable,
            // while the map and locate view stay hidden.
            tvProgrammestatues.setText("未提交");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_370));
            btnOther.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.GONE);
            tvCustom.setVisibility(View.GONE);
            rlCustom.setVisibility(View.GONE);
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
            tvBtn.setClickable(true);
            tvBtn.setText("分享给客户");
            tvBtnother.setText("删除方案");
            tvBtnother.setVisibility(View.VISIBLE);
            tvLocationpoint.setText("去选点");
            tvNoselectednumber.setVisibility(View.GONE);

            llmapview.setVisibility(View.GONE);
            tvLocationpoint.setVisibility(View.GONE);

        } else if (entity.getStatus().equals("002")) {
            //等待客户确认
            tvLooksale.setVisibility(View.VISIBLE);
            // Waiting for the customer: the customer record row appears and the main button
            // becomes the revoke action.
            tvProgrammestatues.setText("等待确认");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_370));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_370));
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
            tvBtn.setClickable(true);
            tvBtn.setText("撤销确认");
            tvBtnother.setVisibility(View.GONE);
            tvLocationpoint.setText("查看选点");
            tvLocationpoint.setVisibility(View.VISIBLE);
        } else if (entity.getStatus().equals("003")) {
            //客户已同意
            tvLooksale.setVisibility(View.VISIBLE);
            // Customer agreed: step two is coloured and the main button leads to submit for
            // approval.
            setTvStatuesColor();
            tvProgrammestatues.setText("客户已同意");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_23b));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_23b));
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
            tvBtn.setClickable(true);
            tvBtn.setText("提交审批");
            tvBtnother.setVisibility(View.GONE);
            tvLocationpoint.setText("查看选点");
            tvLocationpoint.setVisibility(View.VISIBLE);

        } else if (entity.getStatus().equals("004")) {
            //客户已拒绝
            tvLooksale.setVisibility(View.VISIBLE);
            // Customer refused: the share button comes back so the plan can be sent again, and
            // delete is offered.
            setTvStatuesColor();
            tvProgrammestatues.setText("客户不同意");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
            tvBtn.setClickable(true);
            tvBtn.setText("分享给客户");
            tvBtnother.setVisibility(View.VISIBLE);
            tvBtnother.setText("删除方案");
            tvLocationpoint.setText("查看选点");
            llmapview.setVisibility(View.GONE);
            tvLocationpoint.setVisibility(View.GONE);

        } else if (entity.getStatus().equals("005")) {
            //等待审批
            tvLooksale.setVisibility(View.VISIBLE);
            // Waiting for approval colours steps two and three; both action buttons are hidden.
            setTvSPStatuesColor();
            tvProgrammestatues.setText("等待审批");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_370));
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_370));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.GONE);
            tvBtnother.setVisibility(View.GONE);
            tvLocationpoint.setText("查看选点");

        } else if (entity.getStatus().equals("006")) {
            //审批不通过
            tvLooksale.setVisibility(View.VISIBLE);
            // Approval failed shows the resubmit label, which onViewClicked sends to the same
            // approval screen.
            setTvSPStatuesColor();
            tvProgrammestatues.setText("审批不通过");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText("重新提交审批");
            tvBtnother.setVisibility(View.GONE);
            tvLocationpoint.setText("查看选点");

        } else if (entity.getStatus().equals("007")) {
            //审批通过
            tvLooksale.setVisibility(View.GONE);
            // After approval the fourth step turns red only once the server's current time has
            // reached the start time; before that, steps two and three are shown.
            if (entity.getNowTime() >= entity.getBeginTime()) {
                setTvOnIssue();
            } else {//当前时间小于发布时间
                setTvSPStatuesColor();
            }
            tvProgrammestatues.setText("审批通过");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_23b));
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_23b));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.GONE);
            tvBtnother.setVisibility(View.GONE);
            tvLocationpoint.setText("查看选点");
        } else {
            // Any other status, including one not listed above, is shown as approved with all four
            // steps coloured.
            tvLooksale.setVisibility(View.GONE);
            setTvOnIssue();
            tvProgrammestatues.setText("审批通过");
            tvProgrammestatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_23b));
            tvStatues.setTextColor(ContextCompat.getColor(mContext, R.color.c_23b));
            btnOther.setVisibility(View.GONE);
            btnIcon.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            rlCustom.setVisibility(View.VISIBLE);
            tvBtn.setVisibility(View.GONE);
            tvBtnother.setVisibility(View.GONE);
            tvLocationpoint.setText("查看选点");
        }

    }


    /**
     * 停止activity也要停止mapview
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The map view has its own pause and resume, which the activity forwards.
        mapview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending tick and retry, so no polling callback reaches this
        // activity once it is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        if (mapview != null) {
            mapview.getMap().clear();
            mapview.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 设置字体色值
     */
    private void setTvStatuesColor() {
        // Step two: red connector, filled dot with white number, red caption.
        viewlineone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
        tvTwo.setBackgroundResource(R.drawable.shape_plan_already_dot);
        tvTwo.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvTwotext.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));
    }

    private void setTvSPStatuesColor() {
        // Each step method calls the one before it, so colouring step three also colours step two.
        setTvStatuesColor();
        viewlinetwo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
        tvThree.setBackgroundResource(R.drawable.shape_plan_already_dot);
        tvThree.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvThreetext.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));

    }

    private void setTvOnIssue() {
        // Step four builds on steps two and three through setTvSPStatuesColor.
        setTvSPStatuesColor();
        viewlinefour.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_red));
        tvFour.setBackgroundResource(R.drawable.shape_plan_already_dot);
        tvFour.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvFourtext.setTextColor(ContextCompat.getColor(mContext, R.color.c_red));

    }

    /**
     * 重设选择状态
     */
    private void resetProgramState() {
        // Turns on the kicked-point count again, which the first two "001" branches hide.
        tvNoselectednumber.setVisibility(View.VISIBLE);
        viewlineone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_666));
        tvTwo.setBackgroundResource(R.drawable.shape_plan_noalready_dot);
        tvTwo.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
        tvTwotext.setTextColor(ContextCompat.getColor(mContext, R.color.c_999));

        viewlinetwo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_666));
        tvThree.setBackgroundResource(R.drawable.shape_plan_noalready_dot);
        tvThree.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
        tvThreetext.setTextColor(ContextCompat.getColor(mContext, R.color.c_999));

        viewlinefour.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_666));
        tvFour.setBackgroundResource(R.drawable.shape_plan_noalready_dot);
        tvFour.setTextColor(ContextCompat.getColor(mContext, R.color.c_666));
        tvFourtext.setTextColor(ContextCompat.getColor(mContext, R.color.c_999));

    }

    /**
     * 设置禁止拖动
     */
    private void setMapViewTouch() {
        // The built-in zoom controls are hidden, and the gesture switches below turn off every
        // interaction.
        mapview.showZoomControls(false);
        UiSettings uiSettings = mapview.getMap().getUiSettings();
        // Child index 1 is hidden only when it is an ImageView or ZoomControls; any other view at
        // that index is left alone.
        View child = mapview.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.GONE);
        }
        //全局手势
        uiSettings.setAllGesturesEnabled(false);
        //设置俯视
        uiSettings.setOverlookingGesturesEnabled(false);
        // 是否启用旋转图标手势
        uiSettings.setRotateGesturesEnabled(false);
        //缩放手势
        uiSettings.setZoomGesturesEnabled(false);

    }


    private void setUIData(SchemePointInfoModel entity) {

        Spanned text;
        Spanned texttwo;
        // API 24 and up take the mode flag; older versions use the single-argument form. Both wrap
        // the count in red font tags.
        if (Build.VERSION.SDK_INT >= 24) {
            text = Html.fromHtml("已选：<font color=\"#fb4a46\">" + entity.getSelectPointNum() + "</font>", Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml("已选：<font color=\"#fb4a46\">" + entity.getSelectPointNum() + "</font>");
        }
        tvSelectednumber.setText(text);

        if (Build.VERSION.SDK_INT >= 24) {
            texttwo = Html.fromHtml("被踢：<font color=\"#fb4a46\">" + entity.getKickedPointNum() + "</font>", Html.FROM_HTML_MODE_LEGACY);
        } else {
            texttwo = Html.fromHtml("被踢：<font color=\"#fb4a46\">" + entity.getKickedPointNum() + "</font>");
        }
        tvNoselectednumber.setText(texttwo);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A completed share reports the send to the presenter; its success goes through
        // getSendPhone, which reloads the plan.
        Toast.makeText(this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        showLoading();
        mPresenter.getSendCustomYesDetail(planid + "");

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The share failure only shows a toast; the message is logged when present.
        Toast.makeText(this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        if (throwable != null) {
            Log.d("throw", "throw:" + throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(this, " 分享取消了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can deliver its callbacks to this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field initializers run in order, so this handler exists when myRunnable is built below;
     * moving this line after myRunnable would hand it a null handler.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static with a weak reference, so pending messages do not keep a finished activity alive. It
     * is created on the main thread and so runs on the main looper.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ProgramDetailsActivity> atyInstance;

        public MyHandler(ProgramDetailsActivity activity) {
            atyInstance = new WeakReference<>(activity);
        }

        /**
         * Set in sendFileKeyData before the first tick; any other value shows no stage text,
         * though the timeout still fires.
         */
        private Constant.POSTFILE postfile;

        public void setConstancePost(Constant.POSTFILE postfile) {
            this.postfile = postfile;
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the activity is collected or finishing.
            ProgramDetailsActivity atyinstance = atyInstance == null ? null : atyInstance.get();
            if (atyinstance != null && !atyinstance.isFinishing()) {

                // what is the tick number: ticks 0 to 4 show the five stage labels in order, and
                // later ticks leave the last label showing.
                if (postfile == Constant.POSTFILE.POSTFILE) {
                    if (msg.what < atyinstance.loadinginfo.length) {
                        atyinstance.mLoadingDialog.setLoadingMassage(atyinstance.loadinginfo[msg.what]);
                    }
                } else if (postfile == Constant.POSTFILE.EXPORTSALE) {
                    if (msg.what < atyinstance.loadingexportinfo.length) {
                        atyinstance.mLoadingDialog.setLoadingMassage(atyinstance.loadingexportinfo[msg.what]);
                    }
                }


                //达到30次时停止轮询并提示失败
                if (msg.what == 30) {
                    // Tick 30 ends the task: the chain stops, and a failure toast and the loading
                    // dismissal follow.
                    atyinstance.myHandler.removeCallbacks(atyinstance.myRunnable);
                    atyinstance.showToast("失败");
                    atyinstance.dismissLoading();
                }

            }
        }
    }

    /**
     * Stage labels shown by the tick number; both arrays have five entries.
     */
    private String[] loadinginfo = {"上传已选点位", "分析库存点位", "踢出被选点位", "排斥点位", "生成点位"};
    private String[] loadingexportinfo = {"准备可售点位", "分析库存点位", "踢出被选点位", "排斥点位", "生成点位"};

    /**
     * Each run sends the current count as the message what, increments it, and reposts itself 2 s
     * later. The activity resets i to 0 for each new task and reads it to gate retries.
     */
    private static class MyRunnable implements Runnable {
        int i = 0;
        private MyHandler myHandler;

        public MyRunnable(MyHandler myHandler) {
            this.myHandler = myHandler;
        }

        @Override
        public void run() {

            // The count is sent before it is incremented, so the first tick carries 0.
            myHandler.sendEmptyMessage(i);
            i++;
            // Reposting keeps the loop going until removeCallbacks is called, either at the
            // timeout, after a final result or on destroy.
            myHandler.postDelayed(this, 2 * 1000);


        }
    }

    /**
     * Shares the handler above, which must already exist at this point; see the note on myHandler.
     */
    private MyRunnable myRunnable = new MyRunnable(myHandler);


}
