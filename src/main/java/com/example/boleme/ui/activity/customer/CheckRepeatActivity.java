/*
 * A duplicate-check form collects an area, a brand name, a customer attribute and a typed customer
 * full name, then opens CheckRepeatActivity's result screen with those values. The brand comes
 * from BrandNameActivity in brand mode through onActivityResult, the area from the CityChooseUtils
 * picker through onInfoClick, and the attribute from the radio group. Each chosen value can be
 * cleared with its delete button. The search runs only when a brand or a full name is present. No
 * presenter is used, so all state lives in the three fields.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.ui.widget.ClearEditText;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.CityChooseUtils;
import com.example.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description: 查重
 */
public class CheckRepeatActivity extends BaseActivity implements CityChooseUtils.PickCallback {
    @BindView(R.id.tv_area_name)
    TextView tvAreaName;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.rb_custom)
    RadioButton rbCustom;
    @BindView(R.id.rb_null)
    RadioButton rbNull;
    @BindView(R.id.rb_proxy)
    RadioButton rbProxy;
    @BindView(R.id.et_customer_name)
    ClearEditText etCustomerName;
    @BindView(R.id.rg_choose)
    RadioGroup rgChoose;
    @BindView(R.id.rl_area_del)
    RelativeLayout rlAreaDel;
    @BindView(R.id.rl_brand_del)
    RelativeLayout rlBrandDel;
    /**
     * Holds the city code from the picker, while the row shows the city name. null means no area.
     */
    private String area;
    private String brand;
    /**
     * null for rb_null, "004" for rb_custom and "003" for rb_proxy. null is also the value before
     * any button is checked.
     */
    private String attribute;
    /**
     * Matched in onActivityResult to tell the brand picker's reply apart from other results.
     */
    private final static int BRAND_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_repeat;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        setTitle("查重", false);
        rgChoose.setOnCheckedChangeListener(tabListener);
    }

    @OnClick(R.id.btnBack)
    public void back() {
        MobclickAgent.onEvent(MyApplication.AppContext, "repeat_return", "查重_返回");
        finish();
    }

    @OnClick({R.id.btn_search, R.id.rl_area, R.id.rl_brand, R.id.rl_area_del, R.id.rl_brand_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_area:
                MobclickAgent.onEvent(MyApplication.AppContext, "repeat_region", "查重_区域");
                // The picker calls back onInfoClick with this activity. The keyboard is closed
                // after the picker opens.
                CityChooseUtils.showPickerView(this, this);
                closeKeyboard();
                break;
            case R.id.rl_brand:
                MobclickAgent.onEvent(MyApplication.AppContext, "repeat_brand", "查重_品牌");
                // Type "0" opens BrandNameActivity in brand mode, which returns the choice under
                // the "brand" extra.
                AppManager.jumpForResult(BrandNameActivity.class, "type", "0", BRAND_REQUEST_CODE);
                break;
            case R.id.btn_search:
                MobclickAgent.onEvent(MyApplication.AppContext, "repeat_search", "查重_查询");
                check();
                break;
            case R.id.rl_area_del:
                // Each delete button resets both the shown text and the field to null, then hides
                // itself until a new value is picked.
                tvAreaName.setText("");
                area = null;
                rlAreaDel.setVisibility(View.GONE);
                break;
            case R.id.rl_brand_del:
                tvBrandName.setText("");
                brand = null;
                rlBrandDel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 查询
     */
    private void check() {
        String customersCompany = etCustomerName.getText().toString().trim();
        // Area and attribute alone are not enough. For example, choosing only an area and tapping
        // search shows the toast and opens nothing.
        if (StringUtils.isEmpty(brand) && StringUtils.isEmpty(customersCompany)) {
            showToast("请选择品牌名称或输入客户全称");
        } else {
            Map<String, Serializable> bundle = new ArrayMap<>();
            // Unset values are put as null, so the result screen receives every key, filled or
            // not.
            bundle.put("area", area);
            bundle.put("brand", brand);     // 品牌名称
            bundle.put("attribute", attribute);
            bundle.put("customersCompany", customersCompany);        // 客户全称
            AppManager.jump(CheckRepeatResultActivity.class, bundle);
        }
    }

    /**
     * 请求结果返回
     * @param requestCode   requestCode
     * @param resultCode    resultCode
     * @param data          intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed brand pick is handled. A cancelled picker leaves the earlier brand and
        // its text in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == BRAND_REQUEST_CODE) {
                brand = data.getStringExtra("brand");
                tvBrandName.setText(brand);
                rlBrandDel.setVisibility(View.VISIBLE);
            }
        }
    }

    // 地址回调
    @Override
    public void onInfoClick(String city, String provinceCode, String cityCode) {
        // The area is stored as the city code for the query. The picker's province code is not
        // kept.
        area = cityCode;
        tvAreaName.setText(city);
        rlAreaDel.setVisibility(View.VISIBLE);
    }

    // 屬性事件
    private RadioGroup.OnCheckedChangeListener tabListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // The checked button is read from the group. Each case logs its own analytics event
            // and then sets attribute.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rb_null:
                    MobclickAgent.onEvent(MyApplication.AppContext, "repeat_property_bx", "查重_属性_不限");
                    attribute = null;
                    break;
                case R.id.rb_custom:
                    MobclickAgent.onEvent(MyApplication.AppContext, "repeat_property_zk", "查重_属性_直客");
                    attribute = "004";
                    break;
                case R.id.rb_proxy:
                    MobclickAgent.onEvent(MyApplication.AppContext, "repeat_property_dl", "查重_属性_代理");
                    attribute = "003";
                    break;
            }
        }
    };
}
