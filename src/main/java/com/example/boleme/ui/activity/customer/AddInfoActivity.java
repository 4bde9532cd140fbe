/*
 * Form screen that creates a new customer lead or edits an existing one, covering company details
 * and up to two contacts. The intent's "type" extra picks the mode: in edit mode, init fills the
 * form from the "info" InfoDetail extra and locks the fields that the detail's edit list names.
 * Pickers, a city chooser, a date picker and child activities started for a result write their
 * choices into the form. Submitting sends the company fields to the presenter's checkCompany. The
 * addContact callback builds the contact list for checkContact, and onAddResult, onUpdateResult
 * and onError report the outcome.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.presenter.customer.AddInfoContract;
import com.example.boleme.presenter.customer.AddInfoPresenterImpl;
import com.example.boleme.model.request.AddCustomer.ContactsBean;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.ChooseUtils;
import com.example.boleme.utils.CityChooseUtils;
import com.example.utils.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The presenter returned by createPresenter is reached through mPresenter, and this activity
 * receives its callbacks through AddInfoContract.AddInfoView.
 */
public class AddInfoActivity extends BaseActivity<AddInfoPresenterImpl> implements AddInfoContract.AddInfoView {
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_attribute)
    TextView tvAttribute;
    @BindView(R.id.tv_NationalLaunch)
    TextView tvNationalLaunch;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_contact1)
    EditText etContact1;
    @BindView(R.id.et_contact2)
    EditText etContact2;
    @BindView(R.id.tv_gender1)
    TextView tvGender1;
    @BindView(R.id.tv_gender2)
    TextView tvGender2;
    @BindView(R.id.et_phone1)
    EditText etPhone1;
    @BindView(R.id.et_phone2)
    EditText etPhone2;
    @BindView(R.id.et_department1)
    EditText etDepartment1;
    @BindView(R.id.et_department2)
    EditText etDepartment2;
    @BindView(R.id.tv_duty1)
    TextView tvDuty1;
    @BindView(R.id.tv_duty2)
    TextView tvDuty2;
    @BindView(R.id.et_wechat1)
    EditText etWechat1;
    @BindView(R.id.et_wechat2)
    EditText etWechat2;
    @BindView(R.id.et_mail1)
    EditText etMail1;
    @BindView(R.id.et_mail2)
    EditText etMail2;
    @BindView(R.id.tv_birth1)
    TextView tvBirth1;
    @BindView(R.id.tv_birth2)
    TextView tvBirth2;
    @BindView(R.id.et_interesting1)
    EditText etInteresting1;
    @BindView(R.id.et_interesting2)
    EditText etInteresting2;
    @BindView(R.id.et_home_address1)
    EditText etHomeAddress1;
    @BindView(R.id.et_home_address2)
    EditText etHomeAddress2;
    /**
     * Holds the city code, not the display text; it is set by the city picker or by the edit
     * prefill, and it stays null in add mode until a city is picked.
     */
    private String area;
    private String province;
    /**
     * brand and fullName are only written in onActivityResult; submit reads the text views
     * instead, so these fields are not what gets sent.
     */
    private String brand;
    private String fullName;

    /**
     * Recomputed from tvNationalLaunch's text on every submit, so the value set during the edit
     * prefill is overwritten then.
     */
    private boolean isHeadquarters = false; //是否是全国总部
    /**
     * The three request codes tell results apart in onActivityResult, so they must stay distinct
     * from one another.
     */
    private static final int LOCATION_REQUEST_CODE = 291;
    private static final int BRAND_REQUEST_CODE = 2;
    private static final int FULL_NAME_REQUEST_CODE = 3;
    private String[] mAttribute = {"代理", "直客"};
    private String[] mGender = {"男", "女"};
    /**
     * The displayed choice is what gets submitted; onBtnClicked compares the text with "是", so the
     * first entry must stay equal to that literal.
     */
    private String[] mCheck = {"是", "否"};
    private String[] mIndustry = {"医疗服务（整形、生活美容、专科医院）", "药品设备", "食品",
            "酒水饮料", "教育", "商业及服务行业（卖场、超市、餐厅、快餐）",
            "日化用品（化妆品、浴室用品、清洁用品）",
            "个人用品（服饰、腕表、饰品、珠宝）", "家居家装", "房产", "电脑及办公自动化产品",
            "家用电器（日常生活相关电器）", "数码通讯（个人数码产品、运营商）", "电商", "游戏",
            "互联网（各行业APP）", "交通（航空、石油、汽车、租车、周边产品）", "旅游（景区、旅行社、酒店）",
            "娱乐休闲（电影、健身、KTV等）", "金融业（金融、银行）", "其他（公益、政务、集团广告）"};
    private String[] mSource = {"个人资源", "400电话咨询", "竞媒来源", "转介绍", "公司资源", "招商资源", "陌拜",
            "展会资源", "预约上门", "线上注册", "邮件咨询", "线上询价"};
    private String[] mDuty = {"董事长", "总经理", "副总", "总监", "经理", "职员"};
    /**
     * Reused across submits; addContact clears it before refilling.
     */
    private List<ContactsBean> mContact = new ArrayList<>();
    /**
     * "0" means add and "1" means edit; init replaces this default with the intent extra.
     */
    private String type = "0";   //0：新增   1：编辑
    private InfoDetail detail;
    /**
     * IDs of existing contacts loaded in edit mode; they stay null in add mode, or when the detail
     * has fewer contacts, so addContact then sends contacts without an id.
     */
    private Integer contactId1;
    private Integer contactId2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_info;
    }

    @Override
    protected AddInfoPresenterImpl createPresenter() {
        return new AddInfoPresenterImpl(this);
    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra("type");
        detail = (InfoDetail) getIntent().getSerializableExtra("info");

        // Any value other than "0" gets the edit title, but only "1" triggers the prefill below.
        if (type.equals("0")) {
            setTitle("新增线索", true);
        } else {
            setTitle("编辑线索", true);
        }
        if (type.equals("1")) {
            setEditUI();
        }
    }

    private void setEditUI() {
        InfoDetail.CustomerBean customer = detail.getCustomer();
        tvBrandName.setText(customer.getBrand());
        // Shows the province and area names joined with no separator, while their codes are stored
        // separately below for submission.
        tvArea.setText(customer.getProvince() + customer.getArea());
        tvAttribute.setText(customer.getAttribute());
        // A headquarters value of 0 maps to "否"; any other value maps to "是", matching the mCheck
        // entries that submit compares against.
        if (customer.getHeadquarters() == 0) {
            isHeadquarters = false;
            tvNationalLaunch.setText("否");
        } else {
            isHeadquarters = true;
            tvNationalLaunch.setText("是");
        }
        area = customer.getAreaCode();
        province = customer.getProvinceCode();
        tvFullName.setText(customer.getCustomerCompany());
        tvIndustry.setText(customer.getIndustry());
        etDescribe.setText(customer.getCustomerSummary());
        etAddress.setText(customer.getCustomerAddress());
        tvSource.setText(customer.getSource());
        etTel.setText(detail.getCustomer().getPhone());

        // Each key present in the edit list locks one field: picker text views stop being
        // clickable and edit texts are disabled; note that the key "company_address" controls
        // etAddress.
        List<String> edit = detail.getEdit();
        if (edit != null && edit.size() > 0) {
            if (edit.contains("brand")) {
                tvBrandName.setClickable(false);
            }
            if (edit.contains("area")) {
                tvArea.setClickable(false);
            }
            if (edit.contains("attribute")) {
                tvAttribute.setClickable(false);
            }
            if (edit.contains("headquarters")) {
                tvNationalLaunch.setClickable(false);
            }
            if (edit.contains("customer_company")) {
                tvFullName.setClickable(false);
            }
            if (edit.contains("industry")) {
                tvIndustry.setClickable(false);
            }
            if (edit.contains("customer_summary")) {
                etDescribe.setEnabled(false);
            }
            if (edit.contains("company_address")) {
                etAddress.setEnabled(false);
            }
            if (edit.contains("source")) {
                tvSource.setClickable(false);
            }
        }


        // Only the first two contacts are shown; with three contacts the third is neither
        // displayed nor sent back by addContact.
        List<ContactsBean> contacts = detail.getContacts();
        if (contacts.size() > 0) {
            contactId1 = contacts.get(0).getId();
            etContact1.setText(contacts.get(0).getContactName());
            etPhone1.setText(contacts.get(0).getPhone());
            tvGender1.setText(contacts.get(0).getSex());
            etDepartment1.setText(contacts.get(0).getDepartment());
            tvDuty1.setText(contacts.get(0).getJob());
            etWechat1.setText(contacts.get(0).getWechat());
            etMail1.setText(contacts.get(0).getEmail());
            tvBirth1.setText(contacts.get(0).getBirthday());
            etInteresting1.setText(contacts.get(0).getInterest());
            etHomeAddress1.setText(contacts.get(0).getHomeAddress());
        }

        if (contacts.size() > 1) {
            contactId2 = contacts.get(1).getId();
            etContact2.setText(contacts.get(1).getContactName());
            etPhone2.setText(contacts.get(1).getPhone());
            tvGender2.setText(contacts.get(1).getSex());
            etDepartment2.setText(contacts.get(1).getDepartment());
            tvDuty2.setText(contacts.get(1).getJob());
            etWechat2.setText(contacts.get(1).getWechat());
            etMail2.setText(contacts.get(1).getEmail());
            tvBirth2.setText(contacts.get(1).getBirthday());
            etInteresting2.setText(contacts.get(1).getInterest());
            etHomeAddress2.setText(contacts.get(1).getHomeAddress());
        }
    }

    @OnClick({R.id.tv_area, R.id.tv_NationalLaunch, R.id.tv_full_name, R.id.tv_industry,
            R.id.tv_source, R.id.tv_brand_name, R.id.fl_location, R.id.tv_attribute})
    public void onViewClicked(View view) {
        // Hides the soft keyboard first so it does not stay over the picker or the next screen.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.tv_brand_name:
                // Brand choice depends on the industry: without one it only shows a toast and
                // returns, and otherwise it passes type "0" and the industry to BrandNameActivity,
                // whose result comes back under BRAND_REQUEST_CODE.
                Map<String, Serializable> map = new ArrayMap<>();
                map.put("type", "0");
                String string = tvIndustry.getText().toString();
                if (StringUtils.isEmpty(string)) {
                    showToast("请先选择行业");
                    return;
                }
                map.put("industry", string);
                AppManager.jumpForResult(BrandNameActivity.class, map, BRAND_REQUEST_CODE);
                break;
            case R.id.tv_area:
                // The callback receives the display text plus province and city codes, and it
                // updates all three together so the label and the codes stay in step.
                CityChooseUtils.showPickerView(this, new CityChooseUtils.PickCallback() {
                    @Override
                    public void onInfoClick(String info, String provinceCode, String cityCode) {
                        tvArea.setText(info);
                        area = cityCode;
                        province = provinceCode;
                    }
                });
                break;
            case R.id.tv_attribute:
                ChooseData(tvAttribute, mAttribute);
                break;
            case R.id.tv_NationalLaunch:
                ChooseData(tvNationalLaunch, mCheck);
                break;
            case R.id.tv_full_name:
                // The same BrandNameActivity is opened with type "1" to pick the full company
                // name, and its result comes back under FULL_NAME_REQUEST_CODE.
                AppManager.jumpForResult(BrandNameActivity.class, "type", "1", FULL_NAME_REQUEST_CODE);
                break;
            case R.id.tv_industry:
                ChooseIndustryData(tvIndustry, mIndustry);
                break;
            case R.id.tv_source:
                ChooseData(tvSource, mSource);
                break;
            // Opens the address chooser; its "position" result is written into etAddress.
            case R.id.fl_location:
                AppManager.jumpForResult(ChooseAddressActivity.class, LOCATION_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled child screen leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == BRAND_REQUEST_CODE) {
                brand = data.getStringExtra("brand");
                tvBrandName.setText(brand);
            }
            if (requestCode == FULL_NAME_REQUEST_CODE) {
                fullName = data.getStringExtra("fullName");
                tvFullName.setText(fullName);
            }
            if (requestCode == LOCATION_REQUEST_CODE) {
                String address = data.getStringExtra("position");
                etAddress.setText(address);
            }
        }
    }

    /**
     * Shared single-choice picker: the chosen string is written into the given view as is.
     */
    private void ChooseData(TextView textView, String[] check) {
        ChooseUtils.showPickerView(this, Arrays.asList(check), new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String info) {
                textView.setText(info);
            }
        });
    }

    /**
     * Also clears the brand, because the brand was picked for the previous industry, which the
     * brand screen receives as input.
     */
    private void ChooseIndustryData(TextView textView, String[] check) {
        ChooseUtils.showPickerView(this, Arrays.asList(check), new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String info) {
                tvBrandName.setText("");
                textView.setText(info);
            }
        });
    }

    @OnClick({R.id.tv_add_info})
    public void onBtnClicked(View view) {
        // The flag follows whatever text the view shows, so an empty view counts as not
        // headquarters.
        if (tvNationalLaunch.getText().toString().equals("是")) {
            isHeadquarters = true;
        } else {
            isHeadquarters = false;
        }
        // Edit mode sends the existing customer id as a string; add mode sends null. Area and
        // province are the stored codes, not the tvArea text.
        if (type.equals("1")) {
            mPresenter.checkCompany(String.valueOf(detail.getCustomer().getId()), tvBrandName.getText().toString(), area, province,
                    tvAttribute.getText().toString(), isHeadquarters, tvFullName.getText().toString(),
                    tvIndustry.getText().toString(), etDescribe.getText().toString(), etAddress.getText().toString(),
                    tvSource.getText().toString(), etTel.getText().toString());
        } else {
            mPresenter.checkCompany(null, tvBrandName.getText().toString(), area, province,
                    tvAttribute.getText().toString(), isHeadquarters, tvFullName.getText().toString(),
                    tvIndustry.getText().toString(), etDescribe.getText().toString(), etAddress.getText().toString(),
                    tvSource.getText().toString(), etTel.getText().toString());
        }

    }

    @OnClick({R.id.tv_gender1, R.id.tv_duty1, R.id.tv_birth1, R.id.tv_gender2, R.id.tv_duty2, R.id.tv_birth2})
    public void onContactClicked(View view) {
        closeKeyboard();
        switch (view.getId()) {
            // Each contact slot has its own birthday, duty and gender views, but both slots share
            // the mDuty and mGender option lists.
            case R.id.tv_birth1:
                showDatePickerView(tvBirth1);
                break;
            case R.id.tv_birth2:
                showDatePickerView(tvBirth2);
                break;
            case R.id.tv_duty1:
                ChooseData(tvDuty1, mDuty);
                break;
            case R.id.tv_duty2:
                ChooseData(tvDuty2, mDuty);
                break;
            case R.id.tv_gender1:
                ChooseData(tvGender1, mGender);
                break;
            case R.id.tv_gender2:
                ChooseData(tvGender2, mGender);
                break;
        }
    }

    /**
     * The type flags show only the year, month and day wheels, and the picker opens on the current
     * date; the picked date is formatted by getTime into the given view.
     */
    public void showDatePickerView(final TextView textView) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.c_line))
                .setContentSize(16)
                .setDecorView(null)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * A new formatter is built on each call, giving a four-digit year, then a two-digit month and
     * day, joined by hyphens.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void addContact() {
        // rebuild the list from the current form on every submit
        mContact.clear();
        ContactsBean contactsBean = new ContactsBean();
        // An id is attached only in edit mode and only if one was loaded, so that existing
        // contacts are matched rather than added again.
        if (type.equals("1")&&contactId1!=null){
            contactsBean.setId(contactId1);
        }
        contactsBean.setContactName(etContact1.getText().toString());
        contactsBean.setPhone(etPhone1.getText().toString());
        contactsBean.setSex(tvGender1.getText().toString());
        contactsBean.setDepartment(etDepartment1.getText().toString());
        contactsBean.setJob(tvDuty1.getText().toString());
        contactsBean.setWechat(etWechat1.getText().toString());
        contactsBean.setEmail(etMail1.getText().toString());
        contactsBean.setBirthday(tvBirth1.getText().toString());
        contactsBean.setInterest(etInteresting1.getText().toString());
        contactsBean.setHomeAddress(etHomeAddress1.getText().toString());
        mContact.add(contactsBean);

        ContactsBean contactsBean2 = new ContactsBean();
        if (type.equals("1")&&contactId2!=null){
            contactsBean2.setId(contactId2);
        }
        contactsBean2.setContactName(etContact2.getText().toString());
        contactsBean2.setPhone(etPhone2.getText().toString());
        contactsBean2.setSex(tvGender2.getText().toString());
        contactsBean2.setDepartment(etDepartment2.getText().toString());
        contactsBean2.setJob(tvDuty2.getText().toString());
        contactsBean2.setWechat(etWechat2.getText().toString());
        contactsBean2.setEmail(etMail2.getText().toString());
        contactsBean2.setBirthday(tvBirth2.getText().toString());
        contactsBean2.setInterest(etInteresting2.getText().toString());
        contactsBean2.setHomeAddress(etHomeAddress2.getText().toString());
        mContact.add(contactsBean2);

        // The freshly built list is passed to the presenter; its handling there decides what
        // happens next.
        mPresenter.checkContact(mContact);
    }

    @Override
    public void onAddResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            AppManager.jumpAndFinish(CustomerInfoActivity.class);
        }
    }

    @Override
    public void onUpdateResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        showToast(errorMsg);
        if (errorCode.equals("000")) {
            AppManager.jumpAndFinish(CustomerInfoActivity.class);
        }
    }
}
