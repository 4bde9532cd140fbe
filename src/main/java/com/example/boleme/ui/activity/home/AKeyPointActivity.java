/*
 * Runs the one-tap point selection form. It reads a plan id, city code and city name from the
 * launching intent. It reads district, building type and range data (house price, occupancy,
 * building age, parking, property fee) from ACache under three keys, and asks MapPrecondition to
 * fetch any entry that is missing. Each filter row opens a PopuSecCell picker over its cached
 * list, and onInfoClick records the chosen label and list index. On submit the form validates the
 * inputs, senJson turns the stored indexes back into cached entries, and the presenter posts them;
 * success opens SchemePointActivity with the plan id.
 */
package com.example.boleme.ui.activity.home;

import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.MapMoreChilde;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.model.home.SucessModel;
import com.example.boleme.presenter.home.AKeyPointContract;
import com.example.boleme.presenter.home.AKeyPointImpl;
import com.example.boleme.presenter.home.uilayer.MapPrecondition;
import com.example.boleme.presenter.home.uilayer.PopuSecCell;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view, the MapPrecondition data callback and the PopuSecCell pick
 * callback, so all three report back to this one screen.
 */
public class AKeyPointActivity extends BaseActivity<AKeyPointImpl> implements AKeyPointContract.AKeyPointView,
        MapPrecondition.ContionData, PopuSecCell.PickCallback {

    /**
     * Bound fields are assigned by AKeyPointActivity_ViewBinding and nulled in its unbind, which
     * is why they are package-visible rather than private.
     */
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_screentype)
    TextView tvScreentype;
    @BindView(R.id.ll_screentype)
    LinearLayout llScreentype;
    @BindView(R.id.tv_average)
    TextView tvAverage;
    @BindView(R.id.ll_average)
    LinearLayout llAverage;
    @BindView(R.id.tv_occupancy)
    TextView tvOccupancy;
    @BindView(R.id.ll_occupancy)
    LinearLayout llOccupancy;
    @BindView(R.id.tv_buildingage)
    TextView tvBuildingage;
    @BindView(R.id.ll_buildingage)
    LinearLayout llBuildingage;
    @BindView(R.id.tv_carnumber)
    TextView tvCarnumber;
    @BindView(R.id.ll_carnumber)
    LinearLayout llCarnumber;
    @BindView(R.id.tv_propertyfee)
    TextView tvPropertyfee;
    @BindView(R.id.ll_propertyfee)
    LinearLayout llPropertyfee;
    /**
     * Despite its prefix this is an editable field; its trimmed text is sent as needTotalPoint.
     */
    @BindView(R.id.tv_number)
    EditText tvNumber;
    @BindView(R.id.edit_onenumber)
    EditText editOnenumber;
    @BindView(R.id.img_Selected)
    ImageView imgSelected;
    @BindView(R.id.tv_sumbit)
    TextView tvSumbit;

    /**
     * Starts as an empty string but init replaces it with the intent extra, which is null when the
     * launcher did not supply "citycode"; it is sent as the "city" parameter.
     */
    private String citycode = ""; //城市编码
    /**
     * Stays -1 when the intent has no "planid" extra, and is then submitted as the string "-1".
     */
    private int planid = -1; //规划id

    //是否排除其他方案
    private int isExclude = 10;

    /**
     * One picker instance serves all seven filters; the TYPE passed to showPopuCell tells
     * onInfoClick which filter answered.
     */
    private PopuSecCell popuSecCell = new PopuSecCell();
    /**
     * Indexes into the cached lists, set from picker positions. Each starts at 0, so a filter the
     * user never touches still submits the first entry of its list.
     */
    private int cityarea = 0;
    private int buildringtype = 0;
    private int premiseAvgFee = 0;
    private int occupancyRate = 0;
    private int buildingAge = 0;
    private int parkingNum = 0;
    private int propertyRent = 0;

    /**
     * Built with this activity as its callback target, so fetch results come back to
     * getDataSuccess or getDataFailed here.
     */
    private MapPrecondition mapPrecondition = new MapPrecondition(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_akeypoint;
    }

    @Override
    protected AKeyPointImpl createPresenter() {
        return new AKeyPointImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("一键选点");
        planid = getIntent().getIntExtra("planid", -1);
        citycode = getIntent().getStringExtra("citycode");
        tvCity.setText(getIntent().getStringExtra("city"));

        // Hides any loading dialog before the fetches start; getDataSuccess hides it again once
        // all three cache entries exist.
        dismissLoading();
        BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
        // Building types are fetched only when no cached copy exists, while districts and the five
        // range lists below are requested on every launch.
        if (buidingTypeModel == null) {
            //获取楼宇类型
            mapPrecondition.getBuidingTypeData(this);
        }
        //获取 行政区域
        mapPrecondition.getMapCityAreaData(this, citycode, Constant.CONDITION.AKEYPOINT);
        //获取 房价 、入住率、楼龄、车位数、物业费
        mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.AKEYPOINT);
    }


    /**
     * Single handler for all ten bound views. A filter row reads its cache entry and opens the
     * picker, passing the current index. If the entry is missing, the row only starts a fetch, so
     * the user has to tap again once the data arrives.
     */
    @OnClick({R.id.btnBack, R.id.ll_area, R.id.ll_screentype, R.id.ll_average, R.id.ll_occupancy,
            R.id.ll_buildingage, R.id.ll_carnumber, R.id.ll_propertyfee, R.id.img_Selected, R.id.tv_sumbit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.img_Selected:
                //是否排除其他方案
                if (isExclude == 10) {
                    isExclude = 20;
                    imgSelected.setImageResource(R.mipmap.icon_keypoint_nochoose); //不排除
                } else {
                    isExclude = 10;
                    imgSelected.setImageResource(R.mipmap.icon_keypoint_choose); //排除
                }
                break;
            case R.id.ll_area:
                //显示行政区
                CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecityareadata");
                if (cityAreaModel == null) {
                    //获取 行政区域
                    mapPrecondition.getMapCityAreaData(this, citycode, Constant.CONDITION.AKEYPOINT);
                } else {
                    popuSecCell.showPopuCell(this, this, cityarea, "行政区域", cityAreaModel, Constant.TYPE.SALESTYPE);
                }
                break;
            case R.id.ll_screentype:
                //显示楼宇类型
                BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
                if (buidingTypeModel == null) {
                    mapPrecondition.getBuidingTypeData(this);
                } else {
                    popuSecCell.showPopuCell(this, this, buildringtype, "楼宇类型", buidingTypeModel, Constant.TYPE.SCREENTYPE);
                }
                break;
            case R.id.ll_average:
                //显示房价区间
                MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
                if (mapMoreModel == null) {
                    //获取 房价 、入住率、楼龄、车位数、物业费
                    mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.AKEYPOINT);
                } else {
                    // Only the premiseAvgFee sublist of the cached MapMoreModel is offered here;
                    // the four rows below each take their own sublist from the same cached object.
                    popuSecCell.showPopuCell(this, this, premiseAvgFee, "房价区间", mapMoreModel.getPremiseAvgFee(), Constant.TYPE.NEXTPUBLI);
                }
                break;
            case R.id.ll_occupancy:
                //显示入住率
                MapMoreModel model = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
                if (model == null) {
                    //获取 房价 、入住率、楼龄、车位数、物业费
                    mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.AKEYPOINT);
                } else {
                    popuSecCell.showPopuCell(this, this, occupancyRate, "入住率", model.getOccupancyRate(), Constant.TYPE.NEWSPAPER);
                }
                break;
            case R.id.ll_buildingage:
                //显示楼龄
                MapMoreModel mapMoreModel1 = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
                if (mapMoreModel1 == null) {
                    mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.AKEYPOINT);
                } else {
                    popuSecCell.showPopuCell(this, this, buildingAge, "楼龄", mapMoreModel1.getBuildingAge(), Constant.TYPE.CAPTUREMODE);
                }
                break;
            case R.id.ll_carnumber:
                //显示车位数
                MapMoreModel mapMoreModel2 = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
                if (mapMoreModel2 == null) {
                    mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.AKEYPOINT);
                } else {
                    popuSecCell.showPopuCell(this, this, parkingNum, "车位数", mapMoreModel2.getParkingNum(), Constant.TYPE.PHOTOPACKAGE);
                }
                break;
            case R.id.ll_propertyfee:
                //显示物业费
                MapMoreModel mapMoreModel3 = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
                if (mapMoreModel3 == null) {
                    mapPrecondition.getMapMoreData(this, citycode, Constant.CONDITION.AKEYPOINT);
                } else {
                    popuSecCell.showPopuCell(this, this, propertyRent, "物业费", mapMoreModel3.getPropertyRent(), Constant.TYPE.TIMELONG);
                }
                break;
            case R.id.tv_sumbit:
                //提交一键选点
                showLoading();
                // The loading dialog is made non-cancelable before validation, so back or outside
                // touches cannot hide it mid-submit; each early return below hides it explicitly.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                // Only emptiness after trimming is checked; the text itself is sent unchanged.
                if (tvNumber.getText().toString().trim().isEmpty()) {
                    dismissLoading();
                    showToast("请输入所选点位数");
                    return;
                }
                if (editOnenumber.getText().toString().trim().isEmpty()) {
                    dismissLoading();
                    showToast("请输入每个楼盘点位数");
                    return;
                }
                // All three cache entries must be present because senJson dereferences each of
                // them without a null check.
                if (ACache.get(MyApplication.AppContext).getAsObject("akeycachecityareadata") == null
                        || ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata") == null
                        || ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata") == null) {
                    dismissLoading();
                    showToast("数据加载中，请稍后重试");
                    return;
                }
                // The result comes back through refreshData on success or onError on failure, and
                // both hide the loading dialog.
                mPresenter.getData(senJson());
                break;
        }
    }

    /**
     * 组装提交的参数，列表项以 json 数组形式传递
     */
    private Map<String, String> senJson() {
        //行政区域
        List<String> area = new ArrayList<>();
        // Each filter becomes a one-element list built from the cached entry at the stored index,
        // so each cached list must still contain that index. For example, cityarea 2 sends the ID
        // of the third district as a JSON array holding one string.
        CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecityareadata");
        area.add(cityAreaModel.getValue().get(cityarea).getID());
        //楼宇类型
        List<String> listbuildingType = new ArrayList<>();
        BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
        // Building types contribute their code rather than an ID.
        listbuildingType.add(buidingTypeModel.getValues().get(buildringtype).getCode());
        //房价区间、入住率 、楼龄 、车位数 、物业费
        MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
        // The five range filters send whole MapMoreChilde objects, which Gson writes as a JSON
        // array holding one object with that entry's fields.
        List<MapMoreChilde> premiseAvgFee = new ArrayList<>();
        premiseAvgFee.add(mapMoreModel.getPremiseAvgFee().get(this.premiseAvgFee));
        List<MapMoreChilde> listOccupancyRate = new ArrayList<>();
        listOccupancyRate.add(mapMoreModel.getOccupancyRate().get(occupancyRate));
        List<MapMoreChilde> listBuildingAge = new ArrayList<>();
        listBuildingAge.add(mapMoreModel.getBuildingAge().get(buildingAge));
        List<MapMoreChilde> listParkingNum = new ArrayList<>();
        listParkingNum.add(mapMoreModel.getParkingNum().get(parkingNum));
        List<MapMoreChilde> listPropertyRent = new ArrayList<>();
        listPropertyRent.add(mapMoreModel.getPropertyRent().get(propertyRent));

        // Every value is a string; int fields become text by concatenation with an empty string,
        // so planid 12 is sent as "12".
        Map<String, String> map = new ArrayMap<>();
        map.put("planId", planid + "");  //规划id
        map.put("needTotalPoint", tvNumber.getText().toString().trim()); //所需点位数
        map.put("eachBuildPoint", editOnenumber.getText().toString().trim()); //每个楼盘点位数
        map.put("isExclude", isExclude + ""); //是否排除其他方案
        map.put("city", citycode); //城市编码
        map.put("area", new Gson().toJson(area));  //行政区 jsonArray
        map.put("buildType", new Gson().toJson(listbuildingType)); //楼宇类型  jsonArray
        map.put("premiseAvgFee", new Gson().toJson(premiseAvgFee)); //房价区间  jsonArray
        map.put("occupancyRate", new Gson().toJson(listOccupancyRate));//入住率  jsonArray
        map.put("buildingAge", new Gson().toJson(listBuildingAge)); //楼龄  jsonArray
        map.put("parkingNum", new Gson().toJson(listParkingNum));//车位数  jsonArray
        map.put("propertyRent", new Gson().toJson(listPropertyRent)); //物业费 jsonArray
        map.put("token", Constant.token);
        return map;
    }

    @Override
    public void refreshData(SucessModel sucessModel) {
        //提交成功  跳转到规划点位
        AppManager.jumpAndFinish(SchemePointActivity.class, "planid", planid);
        dismissLoading();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        dismissLoading();
        showToast(errorBody);
    }

    @Override
    public void getDataSuccess() {
        // On each call, all three cache entries are checked. The loading dialog is hidden only
        // when none of them is missing, so a partial load leaves it showing.
        BuidingTypeModel buidingTypeModel = (BuidingTypeModel) ACache.get(MyApplication.AppContext).getAsObject("cachebuidingtypedata");
        CityAreaModel cityAreaModel = (CityAreaModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecityareadata");
        MapMoreModel mapMoreModel = (MapMoreModel) ACache.get(MyApplication.AppContext).getAsObject("akeycachecitymoredata");
        if (cityAreaModel != null && mapMoreModel != null && buidingTypeModel != null) {
            dismissLoading();
        }
    }

    @Override
    public void getDataFailed(String errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onInfoClick(String popuSecModel, int position, Constant.TYPE type) {
        switch (type) {
            case SALESTYPE:
                //行政区
                tvArea.setText(popuSecModel);
                cityarea = position;
                break;
            case SCREENTYPE:
                //楼宇类型
                tvScreentype.setText(popuSecModel);
                buildringtype = position;
                break;
            case NEXTPUBLI:
                //房价区间
                tvAverage.setText(popuSecModel);
                premiseAvgFee = position;
                break;

            case NEWSPAPER:
                //入住率
                tvOccupancy.setText(popuSecModel);
                occupancyRate = position;
                break;
            case CAPTUREMODE:

                //楼龄
                tvBuildingage.setText(popuSecModel);
                buildingAge = position;
                break;
            case PHOTOPACKAGE:
                //车位数
                tvCarnumber.setText(popuSecModel);
                parkingNum = position;
                break;
            case TIMELONG:

                //物业费
                tvPropertyfee.setText(popuSecModel);
                propertyRent = position;
                break;
        }
    }
}
