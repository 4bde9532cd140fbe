/*
 * Shows the details of one map point. On start it reads a point id and an optional plan id from
 * the launching intent, asks the MapDetailImpl presenter for the point's data, and draws the age
 * and asset charts from built-in values. The presenter answers through refreshData with the point
 * model, through refreshAddPointData after an add-to-plan request, or through onError; each of
 * these dismisses the loading indicator that init or the add click showed. The plan id decides
 * whether the bottom bar is visible, and refreshData later reads that visibility back to decide
 * whether to fill in the sale count.
 */
package com.example.boleme.ui.activity.home;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.presenter.home.MapDetailContract;
import com.example.boleme.presenter.home.MapDetailImpl;
import com.example.boleme.ui.widget.charts.HarfPieChart;
import com.example.boleme.ui.widget.charts.PieChartDown;
import com.example.boleme.ui.widget.charts.PieChartManager;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.StatusBarUtils;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class MapPointDetailActivity extends BaseActivity<MapDetailImpl> implements MapDetailContract.MapDetailView{


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.adressone)
    TextView adressone;
    @BindView(R.id.info)
    TextView info;
    /**
     * Household-type line. It is hidden when the model's value is null or empty.
     */
    @BindView(R.id.zhupepole)
    TextView zhupepole;
    /**
     * Restricted-industry line. It is hidden when the model's value is null or empty.
     */
    @BindView(R.id.tv_no_trade)
    TextView noTrade;
    /**
     * Suitable-industry line. It is hidden when the model's value is null or empty.
     */
    @BindView(R.id.iv_suitable_industry)
    TextView mSuitableIndustry;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.unitnumber)
    TextView unitnumber;
    @BindView(R.id.elevator)
    TextView elevator;
    @BindView(R.id.dianwei)
    TextView dianwei;
    @BindView(R.id.inhours)
    TextView inhours;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.cardnumber)
    TextView cardnumber;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.minlayer)
    TextView minlayer;
    @BindView(R.id.maxlayer)
    TextView maxlayer;
    @BindView(R.id.avgprice)
    TextView avgprice;
    @BindView(R.id.nowzprice)
    TextView nowzprice;
    @BindView(R.id.main)
    TextView main;
    @BindView(R.id.peoplenumber)
    TextView peoplenumber;
    /**
     * Age chart, filled by initAgeBarChat with fixed values rather than data from the model.
     */
    @BindView(R.id.pcahrt_ages)
    PieChartDown pcahrtAges;
    @BindView(R.id.pcahrt_sex)
    HarfPieChart pcahrtSex;
    @BindView(R.id.pc_property)
    PieChartDown pcProperty;
    /**
     * Add-to-plan button inside llBottom. It is greyed out and made unclickable after a successful
     * add.
     */
    @BindView(R.id.addcard)
    TextView addcard;
    @BindView(R.id.mycard)
    ImageView mycard;
    /**
     * Bottom bar. It is visible only when a plan id came with the intent, and refreshData uses
     * that visibility as its plan flag.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.numberred)
    TextView numberred;
    @BindView(R.id.tv_salenumber)
    TextView tvSalenumber;
    /**
     * Point id from the intent, sent with both presenter requests.
     */
    private String id;
    /**
     * Plan id from the intent, or -1 when the extra is absent. It is sent to the presenter as
     * decimal text, so 12 becomes "12".
     */
    private int planid;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mappointdetail;
    }

    @Override
    protected MapDetailImpl createPresenter() {
        return new MapDetailImpl(this);
    }


    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setTranslucentForImageViewInFragment(this,30,null);
    }

    @Override
    protected void init() {
        // The indicator shown here stays up until refreshData or onError dismisses it.
        showLoading();
        id = getIntent().getStringExtra("id");
        // -1 marks a launch without a plan: the request then carries an empty plan string and the
        // bottom bar is hidden. With planid 7, the request carries "7" and the bar is shown.
        planid = getIntent().getIntExtra("planid", -1);
        if (planid != -1){
            mPresenter.getData(id,planid + "");
            llBottom.setVisibility(View.VISIBLE);
        }else{
            llBottom.setVisibility(View.GONE);
            mPresenter.getData(id,"");
        }
        // The charts use built-in values, so they are drawn immediately, without waiting for the
        // detail request.
        initAgeBarChat();
        initSexPieChart();
        initPropertyChart();
    }

    /**
     * One handler covers all four bound click targets, dispatching on the view id. For addcard it
     * shows loading and asks the presenter to add this point to the plan; the answer arrives in
     * refreshAddPointData or onError.
     */
    @OnClick({R.id.back, R.id.addcard, R.id.mycard, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addcard:
                showLoading();
                mPresenter.getAddPointData(id,planid +"");
                break;
            case R.id.mycard:
                // Opens SchemePointActivity, passing the current planid under the key "planid";
                // that value is -1 if none was given.
                AppManager.jump(SchemePointActivity.class,"planid",planid);
                break;
            case R.id.tv_more:
                AppManager.jump(CrowdAnalyzeActivity.class);
                break;
        }
    }

    @Override
    public void refreshData(MapDetailModel entity) {
        info.setVisibility(View.VISIBLE);
        dismissLoading();
        // One drawable serves as the placeholder, the error image and the null-model fallback;
        // centerCrop fills the ImageView.
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.mipmap.bg_img_mapdetailestate_logo)//图片加载出来前，显示的图片
                .error(R.mipmap.bg_img_mapdetailestate_logo)//图片加载失败后，显示的图片
                .fallback(R.mipmap.bg_img_mapdetailestate_logo);//url为空的时候,显示的图片
        Glide.with(this)
                .load(entity.getValues().getSkupic()+"?x-oss-process=image/resize,p_80")
                .apply(options)
                .into(image);
        name.setText(entity.getValues().getPname());
        adressone.setText(entity.getValues().getAddress());
        info.setText(entity.getValues().getType());
        // Appending "" turns the value into text. Passing an int straight to setText would pick
        // the overload that treats it as a resource id.
        unitnumber.setText(entity.getValues().getBuildNum() + "");
        elevator.setText(entity.getValues().getUnitNum()+"");
        dianwei.setText(entity.getValues().getSaleSignNum() + "");
        inhours.setText(entity.getValues().getOccupancyRate());
        price.setText(entity.getValues().getPropertyRent());
        cardnumber.setText(entity.getValues().getParkingNum());
        // Each labelled line is built as HTML so the value after the Chinese label renders in the
        // #373737 font color. A null value appears as the text null.
        time.setText(Html.fromHtml("入住时间：<font color=\"#373737\">" +entity.getValues().getFinishedTime()+ "</font>"));
        minlayer.setText(Html.fromHtml("最低楼层：<font color=\"#373737\">" +entity.getValues().getLessfloorNum()+ "</font>"));
        maxlayer.setText(Html.fromHtml("最高楼层：<font color=\"#373737\">" +entity.getValues().getHighfloorNum()+ "</font>"));
        avgprice.setText(Html.fromHtml("房价区间：<font color=\"#373737\">" +entity.getValues().getPriceText()+ "</font>"));
        // The average-rent line is hidden only for the mid-to-high-end residential type; every
        // other type, including unrecognised ones, shows it.
        nowzprice.setVisibility("中高端住宅".equals(entity.getValues().getType())?View.GONE:View.VISIBLE);
        nowzprice.setText(Html.fromHtml("平均租金：<font color=\"#373737\">" +entity.getValues().getAvgRent()+ "</font>"));
        // The label on main depends on the type: total households for residential, resident
        // companies for office and commercial-residential buildings, and daily foot traffic for
        // complexes. For any other type, main keeps whatever text it already had.
        if ("中高端住宅".equals(entity.getValues().getType())){
            main.setText(Html.fromHtml("总户数：<font color=\"#373737\">" +entity.getValues().getTotleOwner()+ "</font>"));
        }else if ("写字楼".equals(entity.getValues().getType())){
            main.setText(Html.fromHtml("总入住企业数：<font color=\"#373737\">" +entity.getValues().getTotleOwner()+ "</font>"));
        }else if ("综合体".equals(entity.getValues().getType())){
            main.setText(Html.fromHtml("日均人流量：<font color=\"#373737\">" +entity.getValues().getTotleOwner()+ "</font>"));
        }else if ("商住楼".equals(entity.getValues().getType())){
            main.setText(Html.fromHtml("总入住企业数：<font color=\"#373737\">" +entity.getValues().getTotleOwner()+ "</font>"));
        }
        peoplenumber.setText(Html.fromHtml("覆盖人数：<font color=\"#373737\">" +entity.getValues().getWeekforpeople()+ "</font>"));
        // Each optional line is set visible again when its value is present. A later refresh with
        // data therefore shows a line that an earlier empty value hid.
        if (TextUtils.isEmpty(entity.getValues().getHouseholdType())){
            zhupepole.setVisibility(View.GONE);
        }else{
            zhupepole.setVisibility(View.VISIBLE);
            zhupepole.setText(Html.fromHtml("主要住户类型：<font color=\"#373737\">" +entity.getValues().getHouseholdType()+ "</font>"));
        }
        if (TextUtils.isEmpty(entity.getValues().getNotrade())){
            noTrade.setVisibility(View.GONE);
        }else{
            noTrade.setVisibility(View.VISIBLE);
            noTrade.setText(Html.fromHtml("禁忌行业：<font color=\"#373737\">" +entity.getValues().getNotrade()+ "</font>"));
        }
        if (TextUtils.isEmpty(entity.getValues().getMaintrade())){
            mSuitableIndustry.setVisibility(View.GONE);
        }else{
            mSuitableIndustry.setVisibility(View.VISIBLE);
            mSuitableIndustry.setText(Html.fromHtml("适合投放行业：<font color=\"#373737\">" +entity.getValues().getMaintrade()+ "</font>"));
        }

        // The sale count is written only when a plan id was given, because init set llBottom's
        // visibility from planid.
        if (llBottom.getVisibility() == View.VISIBLE){
            tvSalenumber.setText("可售：" + entity.getValues().getSalePointNum() );
        }
    }

    /**
     * Builds the age chart from five fixed entries whose values sum to 100 (23+27+10+15+25). Each
     * legend label repeats its entry's value as text, so changing a value means editing the
     * matching string in namses as well.
     */
    private void initAgeBarChat() {
        PieChartManager.PieChartBuilder builder = new PieChartManager.PieChartBuilder(pcahrtAges)
                .setIsdrawCenterText(true)
                .setShowCneterCircle(true)
                .setHolderCenter(Color.WHITE)
                .setHoleRadius(70f)
                .setTransparentCircleRadius(70f)
                .setCenterText("")
                .setIsdrawCenterText(false)
                .setDrawEntryLabels(false)
                .setmUsePercentValues(true)
                .setExtraOffsets(3, 0f, 0, 0)
                .setmRotationEnabled(false)
                .setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER)
                .setLegendForm(Legend.LegendForm.CIRCLE)
                .setDrawSlienceUnHole(false);
        Description description = new Description();
        description.setText("年龄占比");
        description.setTextColor(Color.BLACK);
        description.setTextSize(14);
        builder.setDescription(description);
        PieChartManager chartmaner = new PieChartManager(builder.build());
        String[] namses = {"30岁以下 23%","30-39岁 27%","40-49岁 10%","50-59岁 15%","60岁以上 25%"};
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        PieEntry pieEntry =  new PieEntry(23,namses[0]);
        PieEntry pieEntry1 =  new PieEntry(27,namses[1]);
        PieEntry pieEntry2 =  new PieEntry(10,namses[2]);
        PieEntry pieEntry3 =  new PieEntry(15,namses[3]);
        PieEntry pieEntry4 =  new PieEntry(25,namses[4]);
        pieEntries.add(pieEntry);
        pieEntries.add(pieEntry1);
        pieEntries.add(pieEntry2);
        pieEntries.add(pieEntry3);
        pieEntries.add(pieEntry4);
        // Only the entries and the data-set options go through setDatas; the chart options were
        // fixed when builder.build() created the manager above.
        PieChartManager.PieDataSetBuilder setBuilder = new PieChartManager.PieDataSetBuilder();
        setBuilder.setSetDrawVlaues(false);
        setBuilder.setSliceSpace(0).
                setSelectSliceSpace(0)
                .setmTextValueSize(8);
        chartmaner.setDatas(pieEntries, setBuilder);
    }

    private void initSexPieChart() {
    }

    /**
     * Builds the asset-level chart from four fixed entries, working class, middle class, rich and
     * super rich, with values 64, 30, 5 and 1, which sum to 100. Unlike the age chart, its labels
     * carry no percentage text.
     */
    private void initPropertyChart() {
        PieChartManager.PieChartBuilder builder = new PieChartManager.PieChartBuilder(pcProperty);
        builder.setIsdrawCenterText(false)
                .setShowCneterCircle(false)
                .setHoleRadius(50f)
                .setTransparentCircleRadius(0f)
                .setmUsePercentValues(true)
                .setmRotationEnabled(false)
                .setDrawSlienceUnHole(false)
                .setmHoricenterAndvalue(true)
                .setMlegendEnable(false)
                .setExtraOffsets(15f,15f,15f,15f);
        Description description = new Description();
        description.setText("资产等级分布");
        description.setTextColor(Color.BLACK);
        description.setTextSize(14);
        builder.setDescription(description);
        PieChartManager chartmaner = new PieChartManager(builder.build());
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        String[] names = {"工薪一族","中产","富人","超级富豪"};
        PieEntry pieEntry =  new PieEntry(64,names[0]);
        PieEntry pieEntry1 =  new PieEntry(30,names[1]);
        PieEntry pieEntry2 =  new PieEntry(5,names[2]);
        PieEntry pieEntry3 =  new PieEntry(1,names[3]);
        pieEntries.add(pieEntry);
        pieEntries.add(pieEntry1);
        pieEntries.add(pieEntry2);
        pieEntries.add(pieEntry3);
        PieChartManager.PieDataSetBuilder setBuilder = new PieChartManager.PieDataSetBuilder();
        // This data set asks for values to be drawn, with both the y value and the x label
        // positioned outside the slices.
        setBuilder.
                setSetDrawVlaues(true)
                .setSetYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                .setmTextValueSize(14)
                .setSetXvaluePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        chartmaner.setDatas(pieEntries, setBuilder);
    }

    /**
     * Runs after a successful add. The button text changes to "added to plan", its background
     * turns grey and it becomes unclickable, so further taps do not send another request from this
     * screen.
     */
    @Override
    public void refreshAddPointData(AddHousesSchemeModel entity) {
        dismissLoading();
        showToast("加入成功");
        addcard.setText("已加入方案");
        addcard.setBackgroundColor(ContextCompat.getColor(this,R.color.c_666));
        addcard.setClickable(false);
    }

    /**
     * Failure path shared by both requests: it dismisses the loading indicator and shows errorBody
     * as a toast. errorCode is not used.
     */
    @Override
    public void onError(String errorCode, String errorBody) {
        dismissLoading();
        showToast(errorBody);
    }
}
