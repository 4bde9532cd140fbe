/*
 * Lets the user fill in and send an advertising plan for an order, either a new one or an existing
 * plan loaded for editing. init reads the order extras, then either sets both dates to tomorrow or
 * asks the presenter for the plan, whose reply in refreshData fills the form. Choices come back
 * three ways: activity results for industry, city and screen type; PopuSecCell pickers through
 * onInfoClick for seconds, frequency, sales type and delivery mode; and a calendar popup that
 * writes timestart or timeend. Those fields and indexes are the shared state that sendAddSheme
 * turns into an AddSchemeRequest once isMustSelect passes, and the presenter answers through
 * addShemeSucess, which moves on and finishes this screen.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.AddSchemeSucessModel;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.model.home.PlanModel;
import com.example.boleme.model.home.SchemeInfoModel;
import com.example.boleme.model.home.TimeLongModel;
import com.example.boleme.model.request.AddSchemeRequest;
import com.example.boleme.presenter.home.NewSchemeContract;
import com.example.boleme.presenter.home.NewSchemeImpl;
import com.example.boleme.presenter.home.uilayer.PopuSecCell;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.timeselect.MNCalendarVertical;
import com.example.boleme.ui.widget.timeselect.MNCalendarVerticalConfig;
import com.example.boleme.ui.widget.timeselect.OnCalendarRangeChooseListener;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for NewSchemeImpl, which calls back into refreshData, refreshTimeLongData,
 * addShemeSucess and onError, and as the PickCallback that receives every PopuSecCell choice.
 */
public class NewSchemeActivity extends BaseActivity<NewSchemeImpl> implements NewSchemeContract.NewSchemeView, PopuSecCell.PickCallback {

    @BindView(R.id.view_layer)
    View viewLayer;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.ll_ordername)
    TextView llOrdername;
    @BindView(R.id.ll_ordernumber)
    TextView llOrdernumber;
    @BindView(R.id.ll_ordertime)
    TextView llOrdertime;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_screentype)
    TextView tvScreentype;
    @BindView(R.id.tv_timestart)
    TextView tvTimeStart;
    @BindView(R.id.tv_timeend)
    TextView tvTimeEnd;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_timelong)
    TextView tvTimelong;
    @BindView(R.id.tv_deliveryfrequency)
    TextView tvDeliveryfrequency;
    @BindView(R.id.tv_deliverymode)
    TextView tvDeliverymode;
    @BindView(R.id.tv_gopoint)
    TextView tvGopoint;
    @BindView(R.id.tv_salestype)
    TextView tvSalestype;
    @BindView(R.id.ed_singleprice)
    EditText edSingleprice;
    @BindView(R.id.ed_productionprice)
    EditText edProductionprice;
    @BindView(R.id.ed_remarks)
    EditText ed_remarks;
    @BindView(R.id.ll_timelong)
    LinearLayout llTimelong;
    @BindView(R.id.tv_advertisementname)
    TextView tvAdvertisementname;
    /**
     * Comes from the "orderid" extra, 0 if absent, and is copied into every request.
     */
    private int orderid;
    @BindView(R.id.ll_advertisementname)
    LinearLayout llAdvertisementname;
    /**
     * Request codes for jumpForResult; onActivityResult matches INDUSTRY_RUST, CITY_RUST and
     * SCREEN_RUST to tell the returning pickers apart.
     */
    private int INDUSTRY_RUST = 1001, CITY_RUST = 1002, SCHEME_RUST = 1003, SCREEN_RUST = 1004;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.ll_industry)
    LinearLayout llIndustry;
    @BindView(R.id.ll_screentype)
    LinearLayout llScreentype;
    @BindView(R.id.ll_salestype)
    LinearLayout llSalestype;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.rl_timestart)
    RelativeLayout rltimestart;
    @BindView(R.id.rl_timeend)
    RelativeLayout rlTimeend;
    @BindView(R.id.ll_deliveryfrequency)
    LinearLayout llDeliveryfrequency;
    @BindView(R.id.ll_deliverymode)
    LinearLayout llDeliverymode;
    @BindView(R.id.tv_days)
    TextView tv_days;
    @BindView(R.id.tv_starttimeweek)
    TextView tv_starttimeweek;
    @BindView(R.id.tv_endtimeweek)
    TextView tv_endtimeweek;
    @BindView(R.id.tv_alldata)
    TextView tv_alldata;
    /**
     * One picker helper shared by all list popups; each show call passes a Constant.TYPE, and the
     * same type comes back in onInfoClick to say which field to update.
     */
    private PopuSecCell popuSecCell = new PopuSecCell();
    /**
     * timeLongModel holds the ad-second options and timeLongModelfre the frequency options;
     * timelongindex and deliverfreindex are positions in their getValues() lists.
     */
    private TimeLongModel timeLongModel, timeLongModelfre;
    /**
     * mnCalendarVertical and view are created once in initViewsStart, and every showDatePickerView
     * call reuses them.
     */
    private MNCalendarVertical mnCalendarVertical;
    private View view;
    //方案投放方式
    private int delivermodeindex = -1;
    //方案销售类型
    private int salestypeindex = -1;
    /**
     * -1 means nothing was picked on this screen; sendAddSheme then takes the code from the loaded
     * plan instead of these lists.
     */
    private int timelongindex = -1;
    private int deliverfreindex = -1;
    /**
     * Last positions chosen in the industry picker, sent back to it so it can reopen there, and
     * updated from its result.
     */
    private int leftindex = 0, rightindex = 0;
    /**
     * Codes sent to the server as city and trade; citycode is also passed on to the map screen
     * after a submit.
     */
    private String industrycode = "", citycode = "";
    /**
     * Epoch milliseconds; they are divided by 1000 both for display and for the request.
     */
    private long timestart = 0, timeend = 0;
    /**
     * Set only from the city picker result, so they stay 0.0 until a city is picked here, even in
     * edit mode.
     */
    private double lat, lng;
    private String screentypeid = "";
    /**
     * Set only in edit mode by refreshData; supplies the names matched in refreshTimeLongData and
     * the fallback codes in sendAddSheme.
     */
    private SchemeInfoModel schemeInfoModel;
    private boolean isedit = false;
    /**
     * Stays -1 for a new plan; edit mode reads "planId" (default 0) and sends it both to load and
     * to update the plan.
     */
    private int planid = -1;
    /**
     * Date waiting in the open calendar popup: set to the initial date when the popup opens,
     * replaced by the calendar listener, and read by the confirm button.
     */
    private Date date = null;
    private ArrayList<PlanModel.PlanBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newscheme;
    }

    @Override
    protected NewSchemeImpl createPresenter() {
        // The presenter is built with this activity as its view, so its replies land in the
        // callbacks below.
        return new NewSchemeImpl(this);
    }

    @Override
    protected void init() {
        btnOther.setVisibility(View.VISIBLE);
        // All order details come from intent extras; a missing name or number leaves null, and the
        // number label then shows "null".
        orderid = getIntent().getIntExtra("orderid", 0);
        int ordertime = getIntent().getIntExtra("createtime", 0);
        String name = getIntent().getStringExtra("name");
        String ordernum = getIntent().getStringExtra("ordernum");
        isedit = getIntent().getBooleanExtra("isedit", false);
        llOrdername.setText(name);
        llOrdernumber.setText("订单编号：" + ordernum);
        // ordertime is passed to getTime as it is, while setTimeUI divides the millisecond fields
        // by 1000 before the same call.
        llOrdertime.setText(TimeUtils.getTime(ordertime, TimeUtils.DATE_FORMAT_DATE_TIME));
        btnOther.setText("保存");
        // New plan: start and end get the same moment one day ahead, so opening on the 10th shows
        // the 11th for both and a zero-day span.
        if (!isedit) {
            tvTitle.setText("新增方案");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            timestart = calendar.getTimeInMillis();
            timeend = calendar.getTimeInMillis();
            setTimeUI();
        } else {
            // Edit mode: the loading indicator stays up until refreshData or onError dismisses it,
            // and the form is filled only when the plan arrives.
            showLoading();
            tvTitle.setText("编辑方案");
            planid = getIntent().getIntExtra("planId", 0);
            mPresenter.getData("" + planid);
        }

        // The calendar popup is prepared in both modes, before any date row can be clicked.
        initViewsStart();
    }


    @Override
    public void refreshData(SchemeInfoModel entity) {
        // Fills the form from the plan loaded in edit mode and keeps it for later matching and
        // fallback codes.
        Log.e("jsong", "json");
        dismissLoading();
        citycode = entity.getCityCode();
        schemeInfoModel = entity;
        // Hands the plan and this activity to the presenter, which receives it before the fields
        // below are filled.
        mPresenter.setShemeInfo(entity, this);
        tvTimelong.setText(entity.getSeconds());
        tvDeliveryfrequency.setText(entity.getNumbers());
        tvIndustry.setText(entity.getTrade());
        industrycode = entity.getTradeCode();
        tvCity.setText(entity.getCity());
        tvAdvertisementname.setText(entity.getName());
        // Prices are turned into text by string concatenation, so a numeric 12.5 shows as "12.5"
        // in the edit box.
        edSingleprice.setText("" + entity.getSinglePrice());
        edProductionprice.setText("" + entity.getProductPrice());
        // The loaded begin and end times are stored as they come, and setTimeUI and sendAddSheme
        // then treat them as milliseconds.
        timestart = entity.getBeginTime();
        timeend = entity.getEndTime();
        screentypeid = entity.getTypeCode();
        setTimeUI();

        // Only these four labels are recoloured here; other fields keep their placeholder colour
        // until picked again.
        setTextColor(tvIndustry);
        setTextColor(tvCity);
        setTextColor(tvTimelong);
        setTextColor(tvDeliveryfrequency);
    }


    @Override
    public void refreshTimeLongData(TimeLongModel timeLongModel, Constant.TYPE type) {
        dismissLoading();
        switch (type) {
            case TIMELONG:
                this.timeLongModel = timeLongModel;
                // In edit mode the option whose name equals the plan's text is found, its index
                // stored and the picker opened with it preselected; if no name matches, no picker
                // opens.
                if (isedit) {
                    for (int i = 0; i < timeLongModel.getValues().size(); i++) {
                        if (timeLongModel.getValues().get(i).getName().equals(schemeInfoModel.getSeconds())) {
                            timelongindex = i;
                            popuSecCell.showTimeLong(NewSchemeActivity.this, this, timelongindex, "广告秒数", timeLongModel, Constant.TYPE.TIMELONG);
                            break;
                        }
                    }
                } else {
                    // New plan: the picker opens with the current index, -1 on first use, meaning
                    // nothing preselected.
                    popuSecCell.showTimeLong(NewSchemeActivity.this, this, timelongindex, "广告秒数", timeLongModel, Constant.TYPE.TIMELONG);
                }

                break;
            case DELIVERFRE:
                timeLongModelfre = timeLongModel;
                if (isedit) {
                    for (int i = 0; i < timeLongModel.getValues().size(); i++) {
                        if (timeLongModel.getValues().get(i).getName().equals(schemeInfoModel.getNumbers())) {
                            deliverfreindex = i;
                            popuSecCell.showTimeLong(NewSchemeActivity.this, this, deliverfreindex, "投放频次", timeLongModel, Constant.TYPE.DELIVERFRE);
                            break;
                        }
                    }
                } else {
                    popuSecCell.showTimeLong(NewSchemeActivity.this, this, deliverfreindex, "投放频次", timeLongModel, Constant.TYPE.DELIVERFRE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void addShemeSucess(AddSchemeSucessModel addSchemeSucessModel, boolean issave) {
        dismissLoading();
        if (isedit) {
            showToast("编辑方案成功");
        } else {
            showToast("新增方案成功");
        }

        // Saving opens the plan details. Submitting opens the map with the city's code and name,
        // coordinates and new plan id. Both routes finish this screen.
        if (issave) {
            AppManager.jumpAndFinish(ProgramDetailsActivity.class, "planid", addSchemeSucessModel.getPlanId());
        } else {
            // Map values must be Serializable, so the double coordinates and the plan id are boxed
            // here; lat and lng are 0.0 unless a city was picked on this screen.
            Map<String, Serializable> map = new HashMap<>();
            map.put("citycode", citycode);
            map.put("city", tvCity.getText().toString());
            map.put("lat", lat);
            map.put("lng", lng);
            map.put("planid", addSchemeSucessModel.getPlanId());
            AppManager.jumpAndFinish(SchemeMapViewActivity.class, map);
        }
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        dismissLoading();

    }

    @Override
    public void refreshIndustry(IndustryModel industryModel) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == INDUSTRY_RUST && data != null) {
                // Missing index extras fall back to 0, so the industry picker then reopens at its
                // first entries.
                leftindex = data.getIntExtra("leftindex", 0);
                rightindex = data.getIntExtra("rightindex", 0);
                industrycode = data.getStringExtra("code");
                tvIndustry.setText(data.getStringExtra("name"));
                setTextColor(tvIndustry);
            } else if (requestCode == CITY_RUST && data != null) {
                // Missing coordinates fall back to 0 and are still stored.
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                citycode = data.getStringExtra("citycode");
                tvCity.setText(data.getStringExtra("cityname"));
                setTextColor(tvCity);
            } else if (requestCode == SCREEN_RUST && data != null) {
                screentypeid = data.getStringExtra("screentypeid");
                tvScreentype.setText(data.getStringExtra("screentypename"));
                setTextColor(tvScreentype);
            }
        }
    }

    /**
     * One handler for every bound click; the switch picks the action by view id.
     */
    @OnClick({R.id.btnBack, R.id.btnOther, 2131231117, 2131231055, 2131231092, R.id.ll_screentype,
            R.id.ll_salestype, 2131231071, R.id.rl_timestart, R.id.rl_timeend, R.id.ll_timelong,
            R.id.ll_deliveryfrequency, R.id.ll_deliverymode, R.id.tv_gopoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Save and submit, the tv_gopoint case, share sendAddSheme and differ only in the flag
            // that later picks the next screen.
            case R.id.btnOther:
                //保存
                sendAddSheme(true);
                break;
            case R.id.ll_industry:
                // The last industry positions go along so the picker can open where the user left
                // it.
                Map<String, Serializable> map = new HashMap<>();
                map.put("leftindex", leftindex);
                map.put("rightindex", rightindex);
                AppManager.jumpForResult(IndustryActivity.class, map, INDUSTRY_RUST);
                break;
            case R.id.ll_city:
                AppManager.jumpForResult(MapCityActivity.class, CITY_RUST);
                break;
            case R.id.rl_timestart:
                // The start date opens the calendar at the current timestart, and the end date at
                // timeend.
                showDatePickerView("选择开始时间", new Date(timestart), true);
                break;
            case R.id.rl_timeend:
                showDatePickerView("选择结束时间", new Date(timeend), false);
                break;
            case R.id.ll_screentype:
                AppManager.jumpForResult(UpDownScreenActivity.class, "screentypeid", screentypeid, SCREEN_RUST);
                break;
            case R.id.ll_salestype:
                // Sales type and delivery mode use fixed lists from Constant, with the current
                // index preselected (-1 for none).
                popuSecCell.showScreenType(NewSchemeActivity.this, this, salestypeindex, "销售类型", Constant.salestypename, Constant.TYPE.SALESTYPE);
                break;
            case R.id.ll_deliverymode:
                popuSecCell.showScreenType(NewSchemeActivity.this, this, delivermodeindex, "投放方式", Constant.deliverymodename, Constant.TYPE.DELIVERMODE);
                break;
            case R.id.ll_timelong:
                // Options are read from ACache under "cacheintimelong" on every click; null means
                // fetch through the presenter, and the popup then opens in refreshTimeLongData.
                timeLongModel = (TimeLongModel) ACache.get(MyApplication.AppContext).getAsObject("cacheintimelong");
                if (timeLongModel == null) {
                    showLoading();
                    mPresenter.getTimeLong();
                } else {
                    popuSecCell.showTimeLong(NewSchemeActivity.this, this, timelongindex, "广告秒数", timeLongModel, Constant.TYPE.TIMELONG);
                }
                break;
            case R.id.ll_deliveryfrequency:
                // Same path for frequency with the "cachedeliverfre" key and getDeliveryFre.
                timeLongModelfre = (TimeLongModel) ACache.get(MyApplication.AppContext).getAsObject("cachedeliverfre");
                if (timeLongModelfre == null) {
                    showLoading();
                    mPresenter.getDeliveryFre();
                } else {
                    popuSecCell.showTimeLong(NewSchemeActivity.this, this, deliverfreindex, "投放频次", timeLongModelfre, Constant.TYPE.DELIVERFRE);
                }
                break;
            case R.id.tv_gopoint:
                //提交
                sendAddSheme(false);
                break;
        }
    }

    /**
     * Inflates the popup layout and configures its calendar once: no lunar dates, fixed colours,
     * and a range of 12 months.
     */
    private void initViewsStart() {
        view = LayoutInflater.from(this).inflate(R.layout.popu_scheme_starttime, null);
        mnCalendarVertical = (MNCalendarVertical) view.findViewById(R.id.mnCalendarVertical);
        MNCalendarVerticalConfig mnCalendarVerticalConfig = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_showLunar(false)
                .setMnCalendar_colorWeek("#333333")
                .setMnCalendar_titleFormat("yyyy年MM月")
                .setMnCalendar_colorTitle("#333333")
                .setMnCalendar_colorSolar("#333333")
                .setMnCalendar_colorStartAndEndBg("#fc7f1a")
                .setMnCalendar_colorBeforeToday("#BBBBBB")
                .setMnCalendar_issingine(true)
                .setMnCalendar_countMonth(12)
                .build();
        mnCalendarVertical.setConfig(mnCalendarVerticalConfig);
        // Only startDate is kept, in the date field the confirm button reads later.
        mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
            @Override
            public void onRangeDate(Date startDate, Date endDate) {
                date = startDate;
            }
        });
    }

    /**
     * Each call builds a new popup around the shared view and sets the listeners again, so the
     * isstart of the latest call decides which field confirm writes.
     */
    private void showDatePickerView(String title, Date date, boolean isstart) {
        TextView popu_canle = (TextView) view.findViewById(R.id.popu_canle);
        TextView popu_title = (TextView) view.findViewById(R.id.popu_title);
        TextView popu_yes = (TextView) view.findViewById(R.id.popu_yes);
        // The date parameter shadows the field. It sets the initial calendar position and the
        // default pick.
        mnCalendarVertical.setStartDate(date);
        NewSchemeActivity.this.date = date;

        // Full-screen popup with a half-strength background level, not closed by outside touches;
        // only the buttons and the layout below close it.
        CustomPopupWindow customPopupWindow = new CustomPopupWindow.Builder(NewSchemeActivity.this)
                .setOutsideTouchable(false)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.AnimUp).setView(view)
                .setBackGroundLevel(0.5f).create();
        popu_title.setText(title);
        popu_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopupWindow.dismiss();
            }
        });
        // Tapping the outer layout closes the popup like cancel, without changing either date.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopupWindow.dismiss();
            }
        });
        popu_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the date picked in the calendar, or the one passed in if none was picked
                if (isstart) {
                    timestart = NewSchemeActivity.this.date.getTime();
                } else {
                    timeend = NewSchemeActivity.this.date.getTime();
                }
                // Refreshes the date labels and day counts at once, even if the end is now before
                // the start.
                setTimeUI();
                customPopupWindow.dismiss();
            }
        });
        // Shown anchored below tvGopoint; the full-screen size makes it cover the window.
        customPopupWindow.showAsDropDown(tvGopoint, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows both dates, their weekdays and the span between them; the span text splits days into
     * weeks and days.
     */
    private void setTimeUI() {
        tvTimeStart.setText(TimeUtils.getTime(timestart / 1000, TimeUtils.DATE_FORMAT_DATE_DAY));
        tvTimeEnd.setText(TimeUtils.getTime(timeend / 1000, TimeUtils.DATE_FORMAT_DATE_DAY));
        tv_starttimeweek.setText(TimeUtils.getWeek(timestart));
        tv_endtimeweek.setText(TimeUtils.getWeek(timeend));
        tv_days.setText(TimeUtils.daysBetween(new Date(timestart), new Date(timeend)) + "");
        // If daysBetween returns 17 this shows "共2周3天", 14 gives "共2周", 3 gives "共3天", and 0
        // leaves just "共".
        tv_alldata.setText("共" + (TimeUtils.daysBetween(new Date(timestart), new Date(timeend)) / 7 <= 0 ? "" : TimeUtils.daysBetween(new Date(timestart), new Date(timeend)) / 7 + "周") + (TimeUtils.daysBetween(new Date(timestart), new Date(timeend)) % 7 <= 0 ? "" : TimeUtils.daysBetween(new Date(timestart), new Date(timeend)) % 7 + "天"));
    }

    /**
     * Builds and sends the request only after isMustSelect passes; the loading indicator stays up
     * until addShemeSucess or onError.
     */
    private void sendAddSheme(boolean issave) {
        if (isMustSelect()) {
            AddSchemeRequest addSchemeRequest = new AddSchemeRequest();
            if (isedit) {
                // planId is set only in edit mode, so a new plan leaves the request's default.
                addSchemeRequest.planId = planid;
            }
            addSchemeRequest.orderId = orderid;
            addSchemeRequest.type = screentypeid;
            // salestypeindex and delivermodeindex index arrays in Constant, and are set only in
            // onInfoClick.
            addSchemeRequest.saleType = Constant.salestypeid[salestypeindex];
            addSchemeRequest.city = citycode;
            // If the seconds picker was not used here, the code comes from the loaded plan; if it
            // was, from the list the picker showed.
            if (timelongindex == -1) {
                addSchemeRequest.seconds = schemeInfoModel.getSecondsCode();
            } else {
                addSchemeRequest.seconds = timeLongModel.getValues().get(timelongindex).getCode();
            }
            // Same rule for frequency, with deliverfreindex and timeLongModelfre.
            if (deliverfreindex == -1) {
                addSchemeRequest.numbers = schemeInfoModel.getNumbersCode();
            } else {
                addSchemeRequest.numbers = timeLongModelfre.getValues().get(deliverfreindex).getCode();
            }
            addSchemeRequest.deliveryMode = Constant.deliverymodeid[delivermodeindex];
            // Prices are sent as raw text; isMustSelect checks only that they are not empty.
            addSchemeRequest.singlePrice = edSingleprice.getText().toString();
            addSchemeRequest.productPrice = edProductionprice.getText().toString();
            addSchemeRequest.trade = industrycode;
            // Milliseconds become seconds, so 1700000000123 ms is sent as 1700000000.
            addSchemeRequest.beginTime = timestart / 1000;
            addSchemeRequest.endTime = timeend / 1000;
            addSchemeRequest.remark = ed_remarks.getText().toString().trim();
            showLoading();
            mPresenter.sendAddScheme(addSchemeRequest, issave);
        }
    }

    /**
     * Checks fields in a fixed order against the placeholder text "请选择"; the first one still
     * showing it gets a toast and stops the send.
     */
    private boolean isMustSelect() {
        if (tvCity.getText().toString().equals("请选择")) {
            showToast("请选择投放城市");
            return false;
        } else if (tvScreentype.getText().toString().equals("请选择")) {
            showToast("请选择屏幕类型");
            return false;
        } else if (tvSalestype.getText().toString().equals("请选择")) {
            showToast("请选择销售类型");
            return false;
        } else if (tvIndustry.getText().toString().equals("请选择")) {
            showToast("请选择行业");
            return false;
        } else if (tvTimeStart.getText().toString().equals("请选择")) {
            showToast("请选择开始时间");
            return false;
        } else if (tvTimeEnd.getText().toString().equals("请选择")) {
            showToast("请选择结束时间");
            return false;
        } else if (tvTimelong.getText().toString().equals("请选择")) {
            showToast("请选择广告秒数");
            return false;
        } else if (tvDeliveryfrequency.getText().toString().equals("请选择")) {
            showToast("请选择投放频次");
            return false;
        } else if (tvDeliverymode.getText().toString().equals("请选择")) {
            showToast("请选择投放方式");
            return false;
        } else if (edSingleprice.getText().toString().isEmpty()) {
            showToast("请输入上刊单价");
            return false;
        } else if (edProductionprice.getText().toString().isEmpty()) {
            showToast("请输入制作费");
            return false;
        }
        return true;
    }

    @Override
    public void onInfoClick(String info, int position, Constant.TYPE type) {
        switch (type) {
            case TIMELONG:
                tvTimelong.setText(info);
                timelongindex = position;
                setTextColor(tvTimelong);
                break;
            case DELIVERFRE:
                tvDeliveryfrequency.setText(info);
                deliverfreindex = position;
                setTextColor(tvDeliveryfrequency);
                break;
            case SCREENTYPE:
                tvScreentype.setText(info);
                // Screen type looks its id up by position in Constant.salestypeid, unlike
                // SCREEN_RUST results, which return the id directly.
                screentypeid = Constant.salestypeid[position];
                setTextColor(tvScreentype);
                break;
            case SALESTYPE:
                tvSalestype.setText(info);
                salestypeindex = position;
                setTextColor(tvSalestype);
                break;
            case DELIVERMODE:
                tvDeliverymode.setText(info);
                delivermodeindex = position;
                setTextColor(tvDeliverymode);
                break;
            default:
                break;
        }
    }

    /**
     * Switches a label to the c_333 colour once it holds a real value instead of the placeholder.
     */
    private void setTextColor(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
    }


}
