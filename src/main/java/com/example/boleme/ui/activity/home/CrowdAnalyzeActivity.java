/*
 * Builds a crowd-analysis screen from fixed sample data: an education bar chart, a job-share list,
 * a top-five list, a workplace list and two pie charts for marital status and car ownership.
 * init() runs five setup steps, and each fills one or two bound views and keeps its own adapter or
 * chart helper. No step reads state that another sets. A presenter is created and given this view,
 * and the back button is the only interaction handled.
 */
package com.example.boleme.ui.activity.home;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.CrowdAnalyzeBean;
import com.example.boleme.model.home.CrowdWorkPlaceBean;
import com.example.boleme.model.home.TopFiveMarket;
import com.example.boleme.presenter.home.CrowdAnalyzeImpl;
import com.example.boleme.presenter.home.CrowdanalyzeContract;
import com.example.boleme.ui.adapter.home.CrowdAnalyAdpter;
import com.example.boleme.ui.adapter.home.CrowdWorkePlaceAdpter;
import com.example.boleme.ui.adapter.home.TopFiveAdpter;
import com.example.boleme.ui.widget.charts.BarChartManager;
import com.example.boleme.ui.widget.charts.PieChartDown;
import com.example.boleme.ui.widget.charts.PieChartManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class CrowdAnalyzeActivity extends BaseActivity<CrowdAnalyzeImpl> implements CrowdanalyzeContract.CrowdAnalyzeView {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.bc_education)
    BarChart chart;
    @BindView(R.id.rl_jobanlyaze)
    RecyclerView rcyJobAnlaze;
    @BindView(R.id.pc_maritalstatus)
    PieChartDown pcMaritalstatus;
    @BindView(R.id.pc_hascar)
    PieChartDown pcHascar;
    @BindView(R.id.rcy_activietopfive)
    RecyclerView rcyactivieTopfive;
    @BindView(R.id.rcy_workplace)
    RecyclerView rcyWorkeplace;
    private CrowdAnalyAdpter crowdAnalyAdpter;
    /**
     * The workplace adapter is created empty and filled at the end of iniWorkePlace().
     */
    private CrowdWorkePlaceAdpter workePlaceAdpter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crowdanlayze;
    }

    @Override
    protected CrowdAnalyzeImpl createPresenter() {
        return new CrowdAnalyzeImpl(this);
    }

    /**
     * Every helper writes into views bound from the layout, so this must run after binding. The
     * helpers share no state, so reordering them does not change what each shows.
     */
    @Override
    protected void init() {
        initEducationBarChart();
        intJobAnalyze();
        iniWorkePlace();
        initMaritalStatus();
        initHasCarChart();
    }

    private void iniWorkePlace() {
        // The adapter starts with a null data list and only receives the ten entries through
        // setNewData() at the end of this method.
        workePlaceAdpter = new CrowdWorkePlaceAdpter(R.layout.item_crowed_workplace, null);
        rcyWorkeplace.setLayoutManager(new LinearLayoutManager(this));
        rcyWorkeplace.setAdapter(workePlaceAdpter);
        // These are ten fixed workplace names, shown in the order they are added below.
        List<CrowdWorkPlaceBean> workPlaceBeans = new ArrayList<>();
        CrowdWorkPlaceBean placeBean0 = new CrowdWorkPlaceBean("成都市武侯区长城.半岛城邦3期");
        CrowdWorkPlaceBean placeBean1 = new CrowdWorkPlaceBean("成都市锦江区锦江创意大厦");
        CrowdWorkPlaceBean placeBean2 = new CrowdWorkPlaceBean("成都市武侯区天府新谷(府城大道西段)");
        CrowdWorkPlaceBean placeBean3 = new CrowdWorkPlaceBean("成都市武侯区成都银泰中心");
        CrowdWorkPlaceBean placeBean4 = new CrowdWorkPlaceBean("成都市锦江区银海芯座");
        CrowdWorkPlaceBean placeBean5 = new CrowdWorkPlaceBean("成都市武侯区中海国际中心");
        CrowdWorkPlaceBean placeBean6 = new CrowdWorkPlaceBean("成都市武侯区成都高新孵化园");
        CrowdWorkPlaceBean placeBean7 = new CrowdWorkPlaceBean("成都市武侯区天府长城.南熙里");
        CrowdWorkPlaceBean placeBean8 = new CrowdWorkPlaceBean("成都市武侯区奥克斯广场");
        CrowdWorkPlaceBean placeBean9 = new CrowdWorkPlaceBean("成都市锦江区航天科技大厦");
        workPlaceBeans.add(placeBean0);
        workPlaceBeans.add(placeBean1);
        workPlaceBeans.add(placeBean2);
        workPlaceBeans.add(placeBean3);
        workPlaceBeans.add(placeBean4);
        workPlaceBeans.add(placeBean5);
        workPlaceBeans.add(placeBean6);
        workPlaceBeans.add(placeBean7);
        workPlaceBeans.add(placeBean8);
        workPlaceBeans.add(placeBean9);
        workePlaceAdpter.setNewData(workPlaceBeans);
    }

    /**
     * Draws a grouped bar chart with four education levels as groups and two series of random
     * heights, each series with its own colour.
     */
    private void initEducationBarChart() {
        BarChartManager barChartManager = new BarChartManager(chart);
        // These four labels define the groups. Every inner list in yValues must hold one value per
        // label, which is why the inner loop below runs four times.
        ArrayList<String> xValues0 = new ArrayList<>();
        xValues0.add("专科");
        xValues0.add("本科");
        xValues0.add("硕士");
        xValues0.add("博士");
        ArrayList<Float> xValues = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            xValues.add((float) i);
        }
        // 不同类别的y轴数据集合
        List<List<Float>> yValues = new ArrayList<>();
        // There are two series, in the same order as names: index 0 is the city-wide series and
        // index 1 is this community's.
        for (int i = 0; i < 2; i++) {
            //使用for循环初始化数据
            List<Float> yValue = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                // The cast binds before the +2, so each height lies in [2, 40). For example,
                // Math.random() = 0.5 gives 19 + 2 = 21. Heights change on every launch.
                yValue.add((float) (Math.random() * 38) + 2);
            }
            yValues.add(yValue);
        }

        // There is one colour per series, listed in the same order as yValues and names.
        List<Integer> colos = new ArrayList<>();
        colos.add(ContextCompat.getColor(MyApplication.AppContext, R.color.below30));
        colos.add(ContextCompat.getColor(MyApplication.AppContext, R.color.between_30_39));
        List<String> names = new ArrayList<>();
        names.add("成都");
        names.add("本小区");
        barChartManager.setColors(colos);
        barChartManager.showBarChart(xValues0, yValues, names);
    }

    /**
     * Despite its name, this fills two lists: the job-share list with eleven categories and the
     * top-five list with five ranked entries.
     */
    private void intJobAnalyze() {
        List<CrowdAnalyzeBean> crowdAnalyzeBeans = new ArrayList<>();
        // Each bean carries its share twice, as a float and as a display string, for example
        // 42.48F and "42.48%". Changing a figure means editing both.
        CrowdAnalyzeBean crowdAnalyzeBean = new CrowdAnalyzeBean("公司职员", 42.48F, "42.48%");
        CrowdAnalyzeBean crowdAnalyzeBean1 = new CrowdAnalyzeBean("服务人员", 25.7F, "25.7%");
        CrowdAnalyzeBean crowdAnalyzeBean2 = new CrowdAnalyzeBean("家庭主妇", 16.16F, "16.16%");
        CrowdAnalyzeBean crowdAnalyzeBean3 = new CrowdAnalyzeBean("医疗人员", 4.4F, "4.4%");
        CrowdAnalyzeBean crowdAnalyzeBean4 = new CrowdAnalyzeBean("公务员", 4.09F, "4.09%");
        CrowdAnalyzeBean crowdAnalyzeBean5 = new CrowdAnalyzeBean("教职工", 4.09F, "4.09%");
        CrowdAnalyzeBean crowdAnalyzeBean6 = new CrowdAnalyzeBean("学生", 1.67F, "1.67%");
        CrowdAnalyzeBean crowdAnalyzeBean7 = new CrowdAnalyzeBean("科研人员", 0.74F, "0.74%");
        CrowdAnalyzeBean crowdAnalyzeBean8 = new CrowdAnalyzeBean("出租车司机", 0.37F, "0.37%");
        CrowdAnalyzeBean crowdAnalyzeBean9 = new CrowdAnalyzeBean("货车司机", 0.25F, "0.25%");
        CrowdAnalyzeBean crowdAnalyzeBean10 = new CrowdAnalyzeBean("快递员", 0.06F, "0.06%");
        crowdAnalyzeBeans.add(crowdAnalyzeBean);
        crowdAnalyzeBeans.add(crowdAnalyzeBean1);
        crowdAnalyzeBeans.add(crowdAnalyzeBean2);
        crowdAnalyzeBeans.add(crowdAnalyzeBean3);
        crowdAnalyzeBeans.add(crowdAnalyzeBean4);
        crowdAnalyzeBeans.add(crowdAnalyzeBean5);
        crowdAnalyzeBeans.add(crowdAnalyzeBean6);
        crowdAnalyzeBeans.add(crowdAnalyzeBean7);
        crowdAnalyzeBeans.add(crowdAnalyzeBean8);
        crowdAnalyzeBeans.add(crowdAnalyzeBean9);
        crowdAnalyzeBeans.add(crowdAnalyzeBean10);
        rcyJobAnlaze.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the workplace adapter, this one receives its data at construction.
        crowdAnalyAdpter = new CrowdAnalyAdpter(R.layout.item_crowdanalyze, crowdAnalyzeBeans);
        rcyJobAnlaze.setAdapter(crowdAnalyAdpter);
        ArrayList<TopFiveMarket> fiveMarkets = new ArrayList<TopFiveMarket>();
        // Each entry pairs a name, a rank-specific badge drawable, a float value and its rank from
        // 1 to 5. The list is added in rank order, with values falling from 75 to 45.
        TopFiveMarket topFiveMarket1 = new TopFiveMarket("凯德天府", ContextCompat.getDrawable(MyApplication.AppContext, R.drawable.topfive_one), 75.0F, 1);
        TopFiveMarket topFiveMarket2 = new TopFiveMarket("环球中心广场", ContextCompat.getDrawable(MyApplication.AppContext, R.drawable.topfive_two), 70.0F, 2);
        TopFiveMarket topFiveMarket3 = new TopFiveMarket("天街", ContextCompat.getDrawable(MyApplication.AppContext, R.drawable.topfive_three), 65.0F, 3);
        TopFiveMarket topFiveMarket4 = new TopFiveMarket("天府汇城", ContextCompat.getDrawable(MyApplication.AppContext, R.drawable.topfive_four), 52.0F, 4);
        TopFiveMarket topFiveMarket5 = new TopFiveMarket("凯德天府", ContextCompat.getDrawable(MyApplication.AppContext, R.drawable.topfive_five), 45.0F, 5);
        fiveMarkets.add(topFiveMarket1);
        fiveMarkets.add(topFiveMarket2);
        fiveMarkets.add(topFiveMarket3);
        fiveMarkets.add(topFiveMarket4);
        fiveMarkets.add(topFiveMarket5);

        rcyactivieTopfive.setLayoutManager(new LinearLayoutManager(this));
        TopFiveAdpter topFiveAdpter = new TopFiveAdpter(R.layout.item_topfive, fiveMarkets);
        rcyactivieTopfive.setAdapter(topFiveAdpter);
    }

    //初始化婚姻状况的饼装图
    private void initMaritalStatus() {
        //显示数据注释
        String[] names = {"已婚", "未婚"};
        //饼图中心的数据
        String centerText = "58%\n42%";
        // The centre text is hard-coded to the same 58/42 split as the two entries below, so
        // changing an entry means updating this string too. The legend sits right of the chart
        // here and left of it in the car chart.
        PieChartManager.PieChartBuilder chartBuilder = new PieChartManager.PieChartBuilder(pcMaritalstatus);
        //开始建造饼装图
        chartBuilder.setIsdrawCenterText(true).setShowCneterCircle(true)
                .setHolderCenter(Color.WHITE)
                .setHoleRadius(75.0f)
                .setTransparentCircleRadius(75.0f)
                .setCenterText(centerText).setDrawEntryLabels(false)
                .setmUsePercentValues(true)
                .setExtraOffsets(1, 1, 1, 1)
                .setmRotationEnabled(false)
                .setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER)
                .setLegendForm(Legend.LegendForm.SQUARE)
                .setDrawSlienceUnHole(false);
        // The description is attached to the builder before build(), so it is part of the
        // configuration handed to PieChartManager.
        Description description = new Description();
        description.setText("婚姻状况");
        description.setTextSize(14f);
        chartBuilder.setDescription(description);
        //建造饼装图结束
        PieChartManager chartmaner = new PieChartManager(chartBuilder.build());
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // 58 and 42 add up to 100, matching the percentages written in centerText. The legend
        // labels come from names[0] and names[1].
        PieEntry pieEntry = new PieEntry(58.0f, names[0]);
        PieEntry pieEntry1 = new PieEntry(42, names[1]);
        pieEntries.add(pieEntry);
        pieEntries.add(pieEntry1);
        //建立饼图的数据结束

        //建立数据集的数据
        PieChartManager.PieDataSetBuilder setBuilder = new PieChartManager.PieDataSetBuilder();
        // Slice values are not drawn, and a slice gap of 5 is set here but not in the car chart's
        // data set.
        setBuilder.setSetDrawVlaues(false).setSelectSliceSpace(5)
                .setmTextValueSize(14f);
        //建立数据集的过程结束
        chartmaner.setDatas(pieEntries, setBuilder);
    }

    /**
     * Built the same way as initMaritalStatus(), except the legend is on the left and no slice
     * spacing is set.
     */
    private void initHasCarChart() {
        //显示数据注释
        String[] names = {"有车", "无车"};
        //饼图中心的数据
        String centerText = "58%\n42%";
        PieChartManager.PieChartBuilder chartBuilder = new PieChartManager.PieChartBuilder(pcHascar);
        //开始建造饼装图
        chartBuilder.setIsdrawCenterText(true).setShowCneterCircle(true)
                .setHolderCenter(Color.WHITE)
                .setHoleRadius(75.0f)
                .setTransparentCircleRadius(75.0f)
                .setCenterText(centerText).setDrawEntryLabels(false)
                .setmUsePercentValues(true)
                .setExtraOffsets(1, 1, 1, 1)
                .setmRotationEnabled(false)
                .setPosition(Legend.LegendPosition.LEFT_OF_CHART_CENTER)
                .setLegendForm(Legend.LegendForm.SQUARE)
                .setDrawSlienceUnHole(false);
        Description description = new Description();
        description.setText("是否有车");
        description.setTextSize(14f);
        chartBuilder.setDescription(description);
        //建造饼装图结束
        PieChartManager chartmaner = new PieChartManager(chartBuilder.build());
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // This uses the same 58/42 split as the marital chart and as this chart's own centerText,
        // so the three must be kept in step.
        PieEntry pieEntry = new PieEntry(58.0f, names[0]);
        PieEntry pieEntry1 = new PieEntry(42, names[1]);
        pieEntries.add(pieEntry);
        pieEntries.add(pieEntry1);
        //建立饼图的数据结束
        //建立数据集的数据
        PieChartManager.PieDataSetBuilder setBuilder = new PieChartManager.PieDataSetBuilder();
        setBuilder.setSetDrawVlaues(false)
                .setmTextValueSize(14f);
        //建立数据集的过程结束
        chartmaner.setDatas(pieEntries, setBuilder);
    }

    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        // Only btnBack has a case. Any other id later routed to this method would be ignored until
        // a case is added for it.
        switch (view.getId()) {
            case R.id.btnBack:
                super.onBackPressed();
                break;
        }
    }
}
