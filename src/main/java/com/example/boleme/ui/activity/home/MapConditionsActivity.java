/*
 * Collects a set of query conditions (screen type, industry, ad seconds, delivery frequency and a
 * start and end date) and hands them back to the launching screen as intent extras plus a
 * Gson-serialised MapConditionModel. init seeds the state from the launching intent, fills gaps
 * with defaults, and asks the NewSchemeImpl presenter for any option list it lacks. The presenter
 * answers through refreshTimeLongData, refreshIndustry or onError. Screen type and industry return
 * through onActivityResult from their own activities, the two list options come back from
 * PopuSecCell through onInfoClick, and dates come from one shared calendar popup. The TextView
 * labels double as state: isMustSelect checks them for the placeholder text before btn_yes
 * finishes with RESULT_OK.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.boleme.model.home.MapConditionModel;
import com.example.boleme.model.home.SchemeInfoModel;
import com.example.boleme.model.home.TimeLongModel;
import com.example.boleme.presenter.home.NewSchemeContract;
import com.example.boleme.presenter.home.NewSchemeImpl;
import com.example.boleme.presenter.home.uilayer.PopuSecCell;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.timeselect.MNCalendarVertical;
import com.example.boleme.ui.widget.timeselect.MNCalendarVerticalConfig;
import com.example.boleme.ui.widget.timeselect.OnCalendarRangeChooseListener;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.Utils;
import com.example.utils.TimeUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements PopuSecCell.PickCallback so the shared list popup can report the chosen row back
 * through onInfoClick.
 */
public class MapConditionsActivity extends BaseActivity<NewSchemeImpl> implements NewSchemeContract.NewSchemeView,
        PopuSecCell.PickCallback {

    @BindView(R.id.rl_timestart)
    RelativeLayout rlTimestart;
    @BindView(R.id.rl_timeend)
    RelativeLayout rlTimeend;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.ll_screentype)
    LinearLayout llScreentype;
    @BindView(R.id.ll_industry)
    LinearLayout llIndustry;
    @BindView(R.id.ll_timelong)
    LinearLayout llTimelong;
    @BindView(R.id.ll_deliveryfrequency)
    LinearLayout llDeliveryfrequency;
    @BindView(R.id.tv_starttimeinfo)
    TextView tvStarttimeinfo;
    @BindView(R.id.tv_endtimeinfo)
    TextView tvEndtimeinfo;
    @BindView(R.id.tv_timestart)
    TextView tvTimestart;
    @BindView(R.id.tv_timeend)
    TextView tvTimeend;
    @BindView(R.id.tv_deliveryfrequency)
    TextView tvDeliveryfrequency;
    @BindView(R.id.tv_screentype)
    TextView tvScreentype;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_timelong)
    TextView tvTimelong;
    @BindView(R.id.tv_starttimeweek)
    TextView tvStarttimeweek;
    @BindView(R.id.tv_endtimeweek)
    TextView tvEndtimeweek;
    @BindView(R.id.tv_alldata)
    TextView tvAlldata;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.btn_yes)
    Button btnYes;
    @BindView(R.id.tv_days)
    TextView tvDays;

    /**
     * Request codes passed to AppManager.jumpForResult; onActivityResult compares requestCode with
     * them to tell an industry result from a screen-type result.
     */
    private int INDUSTRY_RUST = 1001;
    private int SCREEN_RUST = 1004;
    /**
     * Positions handed to IndustryActivity and stored again from its result, so the same pair can
     * be passed back on the next visit; both are also returned to the caller.
     */
    private int leftindex = 0, rightindex = 0;
    /**
     * Index into timeLongModel.getValues(), default 2; it selects both the label name and the code
     * sent on confirm, so it must stay below the list size or get() throws.
     */
    private int timelongindex = 2;
    private int deliverfreindex = 0;
    /**
     * Stay empty until an industry is chosen or refreshIndustry supplies a default.
     */
    private String industrycode = "";
    private String industryname = "";
    /**
     * Holds "001", "002" or "003", which init maps to the three screen-type labels; "001" is the
     * default when nothing is passed in.
     */
    private String screentypeid = "";
    /**
     * Epoch milliseconds; 0 means not chosen, which setTimeUI shows as the placeholder and
     * isMustSelect rejects.
     */
    private long timestart = 0;
    private long timeend = 0;
    /**
     * One PopuSecCell instance serves both the ad-seconds and the delivery-frequency popups; the
     * Constant.TYPE argument tells the callbacks apart.
     */
    private PopuSecCell popuSecCell = new PopuSecCell();
    /**
     * Option lists whose entries supply the label names and the codes written into
     * MapConditionModel.
     */
    private TimeLongModel timeLongModel;
    private TimeLongModel timeLongModelfre;

    /**
     * Built once in initViewsStart and reused by every date popup, so the start and end pickers
     * share one calendar view.
     */
    private MNCalendarVertical mnCalendarVertical;
    private View view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mapconditions;
    }

    @Override
    protected NewSchemeImpl createPresenter() {
        return new NewSchemeImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setText("清空");
        btnOther.setVisibility(View.GONE);
        btnBack.setImageResource(R.mipmap.cancel_condition);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        // getLongExtra returns 0 when the extra is absent, and 0 is then replaced by
        // Utils.getDate, so both dates start filled in.
        timestart = getIntent().getLongExtra("timestart", 0);

        if (timestart == 0) {
            timestart = Utils.getDate(true).getTime();
        }
        timeend = getIntent().getLongExtra("timeend", 0);
        if (timeend == 0) {
            timeend = Utils.getDate(false).getTime();
        }
        Log.e("time", timestart + ":" + timeend);
        setTimeUI();

        // Must run before any date popup opens and before onResume, because both use view and
        // mnCalendarVertical.
        initViewsStart();
        leftindex = getIntent().getIntExtra("leftindex", 0);
        rightindex = getIntent().getIntExtra("rightindex", 0);
        timelongindex = getIntent().getIntExtra("timelongindex", 2);
        deliverfreindex = getIntent().getIntExtra("deliverfreindex", 0);
        // getStringExtra gives null when the extra is missing; TextUtils.isEmpty covers null and
        // "", so screentypeid is never null below and the isEmpty call cannot throw.
        screentypeid = getIntent().getStringExtra("screentypeid");
        if (TextUtils.isEmpty(screentypeid)) {
            screentypeid = "001";
        }

        industryname = getIntent().getStringExtra("industryname");
        industrycode = getIntent().getStringExtra("industrycode");

        // Reads the delivery-frequency list from ACache; when the cache holds nothing, the
        // presenter is asked for it further down.
        timeLongModelfre = (TimeLongModel) ACache.get(MyApplication.AppContext).getAsObject("cachedeliverfre");

        // With no time-length list held, shows loading and asks the presenter; refreshTimeLongData
        // with TIMELONG then stores the list and sets the label.
        if (timeLongModel == null) {
            showLoading();
            mPresenter.getTimeLong();
        } else {
            tvTimelong.setText(timeLongModel.getValues().get(timelongindex).getName());
            setTextColor(tvTimelong);
        }
        // Loads the cached time-length list into the field; a later refreshTimeLongData for
        // TIMELONG replaces it.
        timeLongModel = (TimeLongModel) ACache.get(MyApplication.AppContext).getAsObject("cacheintimelong");
        if (timeLongModelfre == null) {
            mPresenter.getDeliveryFre();
        } else {
            tvDeliveryfrequency.setText(timeLongModelfre.getValues().get(deliverfreindex).getName());
            setTextColor(tvDeliveryfrequency);

        }

        // Maps the code to its label; an unknown code leaves the layout's text in place but still
        // switches it to the selected colour.
        if (!screentypeid.isEmpty()) {
            if (screentypeid.equals("001"))
                tvScreentype.setText("上屏");
            else if (screentypeid.equals("002"))
                tvScreentype.setText("下屏");
            else if (screentypeid.equals("003"))
                tvScreentype.setText("上下屏联动");
            setTextColor(tvScreentype);

        }
        if (!TextUtils.isEmpty(industryname)) {
            tvIndustry.setText(industryname);
            setTextColor(tvIndustry);
        }

        // With no industry name from the caller, the presenter fetches the industry tree, and
        // refreshIndustry picks a default from it.
        if (TextUtils.isEmpty(industryname)) {
            showLoading();
            mPresenter.getIndustry();
        }

    }

    @OnClick({R.id.rl_timestart, R.id.rl_timeend, R.id.ll_screentype, R.id.ll_industry, R.id.ll_timelong, R.id.ll_deliveryfrequency, R.id.btnBack, R.id.btnOther, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_timestart:
                // Opens the calendar at the current start date; the true flag makes the confirm
                // handler write timestart.
                showDatePickerView("选择开始时间", new Date(timestart), true);
                break;
            case R.id.rl_timeend:
                showDatePickerView("选择结束时间", new Date(timeend), false);
                break;
            case R.id.ll_screentype:
                // Passes the current id so the screen-type activity can show it; the answer
                // arrives in onActivityResult under SCREEN_RUST.
                AppManager.jumpForResult(UpDownScreenActivity.class, "screentypeid", screentypeid, SCREEN_RUST);
                break;
            case R.id.ll_industry:
                // Both index extras travel in one map, so IndustryActivity receives the last
                // chosen pair.
                Map<String, Serializable> map = new HashMap<>();
                map.put("leftindex", leftindex);
                map.put("rightindex", rightindex);
                AppManager.jumpForResult(IndustryActivity.class, map, INDUSTRY_RUST);
                break;
            case R.id.ll_timelong:
                // The popup reads rows from timeLongModel and highlights timelongindex; the pick
                // comes back through onInfoClick with TIMELONG.
                popuSecCell.showTimeLong(MapConditionsActivity.this, this, timelongindex, "广告秒数", timeLongModel, Constant.TYPE.TIMELONG);

                break;
            case R.id.ll_deliveryfrequency:
                popuSecCell.showTimeLong(MapConditionsActivity.this, this, deliverfreindex, "投放频次", timeLongModelfre, Constant.TYPE.DELIVERFRE);
                break;
            case R.id.btnBack:
                // Back sets a result only when both the screen-type and industry labels still show
                // the placeholder. It then returns an empty json and zero times along with the
                // current indexes and ids; otherwise it just finishes with no result set.
                if (tvScreentype.getText().toString().equals("请选择") &&
                        tvIndustry.getText().toString().equals("请选择")) {
                    Intent intent = new Intent();
                    MapConditionModel mapConditionModel = new MapConditionModel();
                    mapConditionModel.setBeginTime("" + timestart);
                    mapConditionModel.setEndTime("" + timeend);
                    mapConditionModel.setType(screentypeid);
                    mapConditionModel.setTrade(industrycode);
                    // Falls back to code "003" for seconds and "001" for frequency when a list
                    // never loaded, so the model can be built without a null list.
                    mapConditionModel.setSeconds(timeLongModel == null || timeLongModel.getValues() == null ? "003" : timeLongModel.getValues().get(timelongindex).getCode());
                    mapConditionModel.setNumbers(timeLongModelfre == null || timeLongModelfre.getValues() == null ? "001" : timeLongModelfre.getValues().get(deliverfreindex).getCode());

                    intent.putExtra("json", "");
                    intent.putExtra("timestart", 0);
                    intent.putExtra("timeend", 0);
                    intent.putExtra("leftindex", leftindex);
                    intent.putExtra("rightindex", rightindex);
                    intent.putExtra("timelongindex", timelongindex);
                    intent.putExtra("deliverfreindex", deliverfreindex);
                    intent.putExtra("screentypeid", screentypeid);
                    intent.putExtra("industryname", industryname);
                    intent.putExtra("industrycode", industrycode);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.btnOther:
                // Reset: dates return to 0, every label goes back to the placeholder in the grey
                // c_bbb colour, the indexes return to their defaults 2 and 0, and the ids are
                // emptied. btn_yes then refuses until each item is chosen again.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                timestart = 0;
                timeend = 0;
                setTimeUI();
                tvScreentype.setText("请选择");
                tvIndustry.setText("请选择");
                tvTimelong.setText("请选择");
                tvDeliveryfrequency.setText("请选择");
                leftindex = 0;
                rightindex = 0;
                timelongindex = 2;
                deliverfreindex = 0;
                industrycode = "";
                industryname = "";
                screentypeid = "";

                setTextColor(tvScreentype, R.color.c_bbb);
                setTextColor(tvIndustry, R.color.c_bbb);
                setTextColor(tvTimelong, R.color.c_bbb);
                setTextColor(tvDeliveryfrequency, R.color.c_bbb);
                break;
            case R.id.btn_yes:
                if (isMustSelect()) {
                    Intent intent = new Intent();
                    MapConditionModel mapConditionModel = new MapConditionModel();
                    // The JSON times are in seconds, for example 1700000000123 ms becomes
                    // "1700000000". The timestart and timeend extras keep milliseconds, the unit
                    // init reads back.
                    mapConditionModel.setBeginTime("" + timestart / 1000);
                    mapConditionModel.setEndTime("" + timeend / 1000);
                    mapConditionModel.setType(screentypeid);
                    mapConditionModel.setTrade(industrycode);
                    // Indexes straight into both lists, so this relies on each list being non-null
                    // and on each stored index still being in range.
                    mapConditionModel.setSeconds(timeLongModel.getValues().get(timelongindex).getCode());
                    mapConditionModel.setNumbers(timeLongModelfre.getValues().get(deliverfreindex).getCode());
                    intent.putExtra("json", new Gson().toJson(mapConditionModel));
                    intent.putExtra("timestart", timestart);
                    intent.putExtra("timeend", timeend);
                    intent.putExtra("leftindex", leftindex);
                    intent.putExtra("rightindex", rightindex);
                    intent.putExtra("timelongindex", timelongindex);
                    intent.putExtra("deliverfreindex", deliverfreindex);
                    intent.putExtra("screentypeid", screentypeid);
                    intent.putExtra("industryname", industryname);
                    intent.putExtra("industrycode", industrycode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity changes nothing; a null data intent is also
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == INDUSTRY_RUST) {
                if (data != null) {
                    leftindex = data.getIntExtra("leftindex", 0);
                    rightindex = data.getIntExtra("rightindex", 0);
                    // The industry activity returns its choice under the extras "code" and "name"
                    // along with the two indexes.
                    industrycode = data.getStringExtra("code");
                    industryname = data.getStringExtra("name");
                    tvIndustry.setText(industryname);
                    setTextColor(tvIndustry);
                }
            } else if (requestCode == SCREEN_RUST) {
                if (data != null) {
                    // The screen-type activity returns both the id used in the model and the label
                    // text shown here.
                    screentypeid = data.getStringExtra("screentypeid");
                    tvScreentype.setText(data.getStringExtra("screentypename"));
                    setTextColor(tvScreentype);
                }
            }
        }
    }

    /**
     * Inflates the popup content and configures the calendar once: lunar dates off, twelve months
     * shown, fixed colours and setMnCalendar_issingine(true).
     */
    private void initViewsStart() {
        view = LayoutInflater.from(this).inflate(R.layout.popu_scheme_starttime, null);
        mnCalendarVertical = view.findViewById(R.id.mnCalendarVertical);
        MNCalendarVerticalConfig mnCalendarVerticalConfig3 = new MNCalendarVerticalConfig.Builder()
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
        mnCalendarVertical.setConfig(mnCalendarVerticalConfig3);

    }

    /**
     * Guards against stacking a second date popup while one is open; the dismiss listener clears
     * it.
     */
    private boolean mIsTimePickerShow = false;

    private void showDatePickerView(String title, Date date, boolean isstart) {
        if (!mIsTimePickerShow) {
            mIsTimePickerShow = true;
            TextView popu_canle, popu_title, popu_yes;
            popu_canle = view.findViewById(R.id.popu_canle);
            popu_title = view.findViewById(R.id.popu_title);
            popu_yes = view.findViewById(R.id.popu_yes);
            // The popup is two thirds of the display height, for example 1280 px on a 1920 px
            // display.
            int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
            // Positions the calendar on the date being edited, and setStartTime tells its config
            // whether the start or the end is being chosen.
            mnCalendarVertical.setStartDate(date);
            mnCalendarVertical.getMnCalendarVerticalConfig().setStartTime(isstart);

            CustomPopupWindow customPopupWindow = new CustomPopupWindow.Builder(this)
                    .setOutsideTouchable(true)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight * 2 / 3)
                    .setAnimationStyle(R.style.AnimUp)
                    .setView(view)
                    .setBackGroundLevel(0.5f)
                    .create();
            popu_title.setText(title);
            // Cancel and a tap on the outer layout both close the popup without changing either
            // date.
            popu_canle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPopupWindow.dismiss();
                }
            });
            LinearLayout layout;
            layout = view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPopupWindow.dismiss();
                }
            });

            // Confirm validates against the other end. A start later than timeend, or an end
            // earlier than timestart, shows a toast and returns with the popup still open; equal
            // times are accepted. For example, with a start on day 10, picking day 9 as the end is
            // refused.
            popu_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isstart) {
                        if (timeend != 0) {
                            if (mnCalendarVertical.getStartDate().getTime() > timeend) {
                                showToast("开始时间必须小于结束时间");
                                return;
                            }
                        }
                        timestart = mnCalendarVertical.getStartDate().getTime();
                    } else {
                        if (timestart != 0) {
                            if (mnCalendarVertical.getStartDate().getTime() < timestart) {
                                showToast("结束时间必须大于开始时间");
                                return;
                            }

                        }
                        timeend = mnCalendarVertical.getStartDate().getTime();
                    }
                    setTimeUI();
                    customPopupWindow.dismiss();

                }
            });
            // Every way of closing, whether cancel, confirm, an outside touch or a selection,
            // clears the guard so the next tap can open the picker again.
            customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIsTimePickerShow = false;
                }
            });
            // btnYes only anchors the window; the popup sits at the bottom centre of the screen.
            customPopupWindow.showAtLocation(btnYes, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


            // When the calendar reports a chosen range, the same checks as confirm run, and a
            // valid pick is stored and closes the popup at once.
            mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
                @Override
                public void onRangeDate(Date startDate, Date endDate) {
                    if (isstart) {
                        if (timeend != 0) {
                            if (mnCalendarVertical.getStartDate().getTime() > timeend) {
                                showToast("开始时间必须小于结束时间");
                                return;
                            }
                        }
                        timestart = mnCalendarVertical.getStartDate().getTime();
                    } else {
                        if (timestart != 0) {
                            if (mnCalendarVertical.getStartDate().getTime() < timestart) {
                                showToast("结束时间必须大于开始时间");
                                return;
                            }

                        }
                        timeend = mnCalendarVertical.getStartDate().getTime();
                    }
                    setTimeUI();
                    customPopupWindow.dismiss();
                }
            });

        }
    }

    /**
     * Refreshes the date labels from timestart and timeend. TimeUtils.getTime receives seconds
     * while getWeek receives milliseconds, and 0 shows the placeholder or "无".
     */
    private void setTimeUI() {
        tvTimestart.setText(timestart == 0 ? "请选择" : TimeUtils.getTime(timestart / 1000, TimeUtils.DATE_FORMAT_DATE_DAY));
        tvTimeend.setText(timeend == 0 ? "请选择" : TimeUtils.getTime(timeend / 1000, TimeUtils.DATE_FORMAT_DATE_DAY));
        tvStarttimeweek.setText(timestart == 0 ? "无" : TimeUtils.getWeek(timestart));
        tvEndtimeweek.setText(timeend == 0 ? "无" : TimeUtils.getWeek(timeend));
        // The day count appears only when both dates are set and daysBetween is positive; equal
        // days or an unset date leave it empty.
        tvDays.setText(timestart == 0 || timeend == 0 ? "" : (TimeUtils.daysBetween(new Date(timestart),
                new Date(timeend)) > 0 ? (TimeUtils.daysBetween(new Date(timestart),
                new Date(timeend)) + "天") : ""));
    }


    @Override
    public void refreshData(SchemeInfoModel entity) {

    }

    /**
     * Hides the loading indicator, then stores the list by type and labels it with the saved
     * index; an index beyond the list throws.
     */
    @Override
    public void refreshTimeLongData(TimeLongModel timeLongModel, Constant.TYPE type) {
        dismissLoading();
        switch (type) {
            case TIMELONG:
                this.timeLongModel = timeLongModel;
                tvTimelong.setText(timeLongModel.getValues().get(timelongindex).getName());
                setTextColor(tvTimelong);
                break;
            case DELIVERFRE:
                timeLongModelfre = timeLongModel;
                tvDeliveryfrequency.setText(timeLongModelfre.getValues().get(deliverfreindex).getName());

                setTextColor(tvDeliveryfrequency);
                break;
        }

    }

    /**
     * Every exit path, including the back and confirm branches, goes through this override, so the
     * exit animation always plays.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_ani_no, R.anim.push_right_out_all);
    }

    /**
     * The dark c_333 colour marks a label as chosen; the overload below takes any colour, which
     * the reset uses for grey.
     */
    private void setTextColor(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.c_333));
    }

    private void setTextColor(TextView textView, int id) {
        textView.setTextColor(ContextCompat.getColor(mContext, id));
    }


    @Override
    public void addShemeSucess(AddSchemeSucessModel addSchemeSucessModel, boolean issave) {

    }

    /**
     * Any presenter failure hides the loading indicator and shows the server's error body as a
     * toast.
     */
    @Override
    public void onError(String errorCode, String errorBody) {
        dismissLoading();
        showToast(errorBody);
    }

    /**
     * Defaults the industry to the first child of the first group. A null model leaves the label
     * and the fields unchanged, and an empty list would throw on get(0).
     */
    @Override
    public void refreshIndustry(IndustryModel industryModel) {
        dismissLoading();

        if (industryModel != null) {
            industrycode = industryModel.getValues().get(0).getChild().get(0).getCode();
            industryname = industryModel.getValues().get(0).getChild().get(0).getName();
            tvIndustry.setText(industryname);
            setTextColor(tvIndustry);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first gap, so only one toast appears per tap.
     * Screen type, industry, seconds and frequency are judged by their label text, and the two
     * dates by their stored values.
     */
    private boolean isMustSelect() {
        boolean isok = false;
        if (tvScreentype.getText().toString().equals("请选择")) {
            showToast("请选择屏幕类型");
        } else if (tvIndustry.getText().toString().equals("请选择")) {
            showToast("请选择行业");
        } else if (tvTimelong.getText().toString().equals("请选择")) {
            showToast("请选择广告时长");
        } else if (tvDeliveryfrequency.getText().toString().equals("请选择")) {
            showToast("请选择投放频次");
        } else if (timestart == 0) {
            showToast("请选择开始时间");
        } else if (timeend == 0) {
            showToast("请选择结束时间");
        } else
            isok = true;
        return isok;
    }

    /**
     * Stores the picked row's position as the index used for the code on confirm, and shows the
     * row's text.
     */
    @Override
    public void onInfoClick(String popuSecModel, int position, Constant.TYPE type) {

        switch (type) {
            case TIMELONG:
                tvTimelong.setText(popuSecModel);
                timelongindex = position;
                setTextColor(tvTimelong);
                break;
            case DELIVERFRE:
                tvDeliveryfrequency.setText(popuSecModel);
                deliverfreindex = position;

                setTextColor(tvDeliveryfrequency);
                break;
        }
    }

    /**
     * Re-initialises the shared calendar on every resume, so initViewsStart must already have
     * created it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mnCalendarVertical.init();
    }

}
