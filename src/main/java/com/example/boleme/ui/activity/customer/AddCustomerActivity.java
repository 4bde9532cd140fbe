/*
 * Runs one form screen that creates, edits or converts a customer record, with the mode picked by
 * the integer "type" intent extra. init fills the form from one of four sources: a locally saved
 * draft, the "detail" DetailList, the "list" CustomerInfo.ListBean or the "customer" InfoDetail.
 * Pickers and child screens write their choices back into the bound views and a few id fields.
 * Saving sends the customer fields through the presenter's checkCompany. The view callbacks
 * addAction, addExecutor and addContact collect the action, main contact and contact list for
 * checkAction, checkExecutor and checkContact, and onAddResult, onEditResult or onError report the
 * outcome. In new-customer mode the whole form is written as JSON to preferences when the screen
 * is left, and read back the next time it opens.
 */
package com.example.boleme.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.presenter.customer.AddCustomerContract;
import com.example.boleme.presenter.customer.AddCustomerPresenterImpl;
import com.example.boleme.model.request.AddCustomer.ContactsBean;
import com.example.boleme.ui.adapter.customer.NewCustomerAdapter;
import com.example.boleme.ui.widget.BottomDialog;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.ChooseUtils;
import com.example.boleme.utils.CityChooseUtils;
import com.example.utils.PreferencesUtils;
import com.example.utils.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * View side of the add-customer contract. createPresenter builds AddCustomerPresenterImpl with
 * this activity, and the presenter reports back through the overridden callbacks further down.
 */
public class AddCustomerActivity extends BaseActivity<AddCustomerPresenterImpl> implements AddCustomerContract.AddCustomerView {

    /**
     * ButterKnife binds these views from activity_add_customer. Pickers only set the text of a
     * TextView, and saving reads that text back, so the visible text is the stored value.
     */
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
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.tv_child_company)
    TextView tvChildCompany;
    @BindView(R.id.rl_duty_person)
    RelativeLayout rlDutyPerson;
    @BindView(R.id.rl_duty_department)
    RelativeLayout rlDutyDepartment;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.tv_attitude)
    TextView tvAttitude;
    @BindView(R.id.rl_belong_ocean)
    RelativeLayout rlBelongOcean;
    @BindView(R.id.tv_meet)
    TextView tvMeet;
    @BindView(R.id.tv_wechat)
    TextView tvWeChat;
    @BindView(R.id.tv_dinner)
    TextView tvDinner;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.tv_office)
    TextView tvOffice;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_advertise)
    TextView tvAdvertise;
    @BindView(R.id.tv_submit_plan)
    TextView tvSubmitPlan;
    @BindView(R.id.tv_deal)
    TextView tvDeal;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;

    /**
     * Main contact, saved with role 1. Unlike the two form contacts below, it has no birthday,
     * interest or home address fields.
     */
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.tv_duty)
    TextView tvDuty;
    @BindView(R.id.et_wechat)
    EditText etWeChat;
    @BindView(R.id.et_mail)
    EditText etMail;

    /**
     * First form contact. addContact requires its name, phone, gender, department and duty, and
     * during a submit it sits at position 0 of mContact.
     */
    @BindView(R.id.et_contact1)
    EditText etContact1;
    @BindView(R.id.et_phone1)
    EditText etPhone1;
    @BindView(R.id.tv_gender1)
    TextView tvGender1;
    @BindView(R.id.et_department1)
    EditText etDepartment1;
    @BindView(R.id.tv_duty1)
    TextView tvDuty1;
    @BindView(R.id.et_wechat1)
    EditText etWeChat1;
    @BindView(R.id.et_mail1)
    EditText etMail1;
    @BindView(R.id.tv_birth1)
    TextView tvBirth1;
    @BindView(R.id.et_interesting1)
    EditText etInteresting1;
    @BindView(R.id.et_home_address1)
    EditText etHomeAddress1;

    /**
     * Second form contact. It is not validated, its fields are sent even when empty, and during a
     * submit it sits at position 1 of mContact.
     */
    @BindView(R.id.et_contact2)
    EditText etContact2;
    @BindView(R.id.et_phone2)
    EditText etPhone2;
    @BindView(R.id.tv_gender2)
    TextView tvGender2;
    @BindView(R.id.et_department2)
    EditText etDepartment2;
    @BindView(R.id.tv_duty2)
    TextView tvDuty2;
    @BindView(R.id.et_wechat2)
    EditText etWeChat2;
    @BindView(R.id.et_mail2)
    EditText etMail2;
    @BindView(R.id.tv_birth2)
    TextView tvBirth2;
    @BindView(R.id.et_interesting2)
    EditText etInteresting2;
    @BindView(R.id.et_home_address2)
    EditText etHomeAddress2;
    /**
     * Duty person and department text. It is set from the logged-in user, from a loaded record or
     * from the AddCooperatorActivity result, always together with dutyUserId and dutyDepartmentId.
     */
    @BindView(R.id.tv_duty_person)
    TextView tvDutyPerson;
    @BindView(R.id.tv_duty_department)
    TextView tvDutyDepartment;
    @BindView(R.id.tv_belong_ocean)
    TextView tvBelongOcean;
    /**
     * List of extra contacts. It is backed by mContact and holds at most four rows, the limit
     * addCustomer enforces.
     */
    @BindView(R.id.rv_new_customer)
    RecyclerView rvNewCustomer;

    /**
     * Mode from the "type" extra, or -1 when the extra is absent. 1 is a new customer with a
     * draft, 2 and 5 edit from "detail", 3 converts from "list" and 4 converts from "customer".
     * Any other value gets the edit title and back button, but only the current user is filled in
     * as duty person.
     */
    private int type;

    /**
     * "0" for the conversion modes 3 and 4 and "1" for every other mode; it is passed unchanged to
     * checkCompany.
     */
    private String status;

    /**
     * id is the customer id as a string and stays null until a source sets it. area and province
     * hold codes, not the displayed area text. executorId is the id of the role-1 contact and
     * stays null when none was loaded.
     */
    private String id, brand, area, fullName, dutyDepartmentId, dutyUserId,executorId;
    /**
     * Boxed, so null means the form slot has no existing contact. They are set only from loaded
     * contacts and used in addContact only when type is not 1.
     */
    private Integer contactId1, contactId2;

    /**
     * Distinct request codes let onActivityResult route each result. 0X123 is 291 and 0X16 is 22.
     */
    private static final int BRAND_REQUEST_CODE = 0X02;
    private static final int FULL_NAME_REQUEST_CODE = 0X03;
    private static final int BELONG_OCEAN_REQUEST_CODE = 0X04;
    private static final int LOCATION_REQUEST_CODE = 0X123;
    private static final int DUTY_PERSON_REQUEST_CODE = 0X16;

    /**
     * Mirrors whether tvNationalLaunch shows "是" (yes). btn_save recomputes it because the picker
     * only changes the text.
     */
    private boolean isHeadquarters = false;
    /**
     * Picker option lists. The chosen string is written to the view and sent or saved verbatim, so
     * changing an entry changes the stored value.
     */
    private String[] mAttribute = {"代理", "直客"};
    private String[] mAttitude = {"认可", "一般", "不认可"};
    private String[] mFollowStatus = {"初步接触", "提交方案", "达成意向", "成交", "已拒绝"};
    private String[] mDeal = {"未合作", "已合作", "未合作已赠送"};
    private String[] mCheck = {"是", "否"};
    /**
     * Office is the only action field with three answers. The other yes/no action fields use
     * mCheck.
     */
    private String[] mOfficeCheck = {"办公环境（客户办公室内）", "办公楼（写字楼电梯内外）", "否"};
    private String[] mGender = {"男", "女"};
    private String[] mLevel = {"A类（100万以上）", "B类（20-100万）", "C类（20万以下）"};
    private String[] mIndustry = {"医疗服务（整形、生活美容、专科医院）", "药品设备", "食品", "酒水饮料", "教育", "商业及服务行业（卖场、超市、餐厅、快餐）", "日化用品（化妆品、浴室用品、清洁用品）",
            "个人用品（服饰、腕表、饰品、珠宝）", "家居家装", "房产", "电脑及办公自动化产品", "家用电器（日常生活相关电器）", "数码通讯（个人数码产品、运营商）", "电商", "游戏", "互联网（各行业APP）",
            "交通（航空、石油、汽车、租车、周边产品）", "旅游（景区、旅行社、酒店）", "娱乐休闲（电影、健身、KTV等）", "金融业（金融、银行）", "其他（公益、政务、集团广告）"};

    private String[] mSource = {"个人资源", "400电话咨询", "竞媒来源", "转介绍", "公司资源", "招商资源", "陌拜", "展会资源", "预约上门", "线上注册", "邮件咨询", "线上询价"};
    private String[] mDuty = {"董事长", "总经理", "副总", "总监", "经理", "职员"};

    private String province;

    /**
     * Source for type 3 only. init dereferences it without a null check in that mode.
     */
    private CustomerInfo.ListBean mInfo;

    /**
     * Comes from the "detail" extra. For type 1 it is replaced by the draft when one is stored.
     */
    private DetailList mDetail;

    /**
     * Rows of the extra-contact list. While a submit is pending, addContact has also put the two
     * form contacts at positions 0 and 1.
     */
    private List<ContactsBean> mContact = new ArrayList<>();

    private NewCustomerAdapter mNewCustomerAdapter;

    /**
     * Taken from the loaded action in setUI and passed to checkAction; it stays null when no
     * detail was loaded.
     */
    private String actionId;

    /**
     * Starts true. addContact sets it to false once it builds the list, and the failure paths set
     * it back to true.
     */
    private boolean isFirstClick = true;

    /**
     * Value sent as the belong argument of checkCompany. It is filled from a loaded record or from
     * the BrandNameActivity result with the "city" extra.
     */
    private String belongOcean;

    /**
     * Source for type 4 only; its customer and contacts fill the form.
     */
    private InfoDetail infoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_customer;
    }

    /**
     * The presenter is given this activity as its view.
     */
    @Override
    protected AddCustomerPresenterImpl createPresenter() {
        return new AddCustomerPresenterImpl(this);
    }

    /**
     * Reads the four extras, then sets the title, back handling and row visibility by type, then
     * fills the fields from the source that matches the mode. setAdapter runs first because setUI
     * calls notifyDataSetChanged on the adapter when a loaded record has more than two ordinary
     * contacts.
     */
    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", -1);
        mDetail = (DetailList) getIntent().getSerializableExtra("detail");
        mInfo = (CustomerInfo.ListBean) getIntent().getSerializableExtra("list");
        infoDetail=(InfoDetail) getIntent().getSerializableExtra("customer");
        setAdapter();

        /**判断新增与编辑*/
        if (type == 1) {
            // Draft JSON written by saveCustomerInfo under the key "customer". An empty or absent
            // value leaves the form blank.
            String customer = PreferencesUtils.getString(this, "customer");
            if (!StringUtils.isEmpty(customer)) {
                mDetail = new Gson().fromJson(customer, DetailList.class);
                // A restored draft sets id to "0", because saveCustomerInfo stores id 0. Its duty
                // fields are overwritten later in this method by setDutyPerson.
                setUI();
            }
            setTitle("新增客户", false);
            // In new mode the back button logs an analytics event, saves the draft and closes, the
            // same path onBackPressed takes.
            findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_xzkh_return", "客户_新增客户_返回");
                    saveCustomerInfo();
                    finish();
                }
            });
            // The duty rows open AddCooperatorActivity only in new mode. Edit mode makes them
            // non-clickable.
            tvDutyPerson.setClickable(true);
            tvDutyDepartment.setClickable(true);
        } else if (type == 3 || type == 4) {
            // The conversion modes pass true to setTitle and install no custom back listener, so
            // no draft is saved.
            setTitle("线索转客户", true);
        } else {
            setTitle("编辑客户", false);
            findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_bjkh_return", "客户_编辑客户_返回");
                    finish();
                }
            });
            tvDutyPerson.setClickable(false);
            tvDutyDepartment.setClickable(false);
        }

        // The belong row is shown only in the edit modes 2 and 5; its value comes from setUI or
        // from clickOcean.
        if (type == 2 || type == 5) {
            rlBelongOcean.setVisibility(View.VISIBLE);
        } else {
            rlBelongOcean.setVisibility(View.GONE);
        }

        // Type 5 hides both duty rows, and setUI also sends empty duty ids for that mode.
        if (type == 5) {
            rlDutyPerson.setVisibility(View.GONE);
            rlDutyDepartment.setVisibility(View.GONE);
        } else {
            rlDutyPerson.setVisibility(View.VISIBLE);
            rlDutyDepartment.setVisibility(View.VISIBLE);
        }

        /**线索转客户*/
        if (type == 3) {
            // Converting from a list entry: the fields come from mInfo, and duty is assigned to
            // the logged-in user.
            status = "0";
            id = mInfo.getCustomerId() + "";
            tvBrandName.setText(mInfo.getBrand());
            tvArea.setText(mInfo.getArea());
            tvAttribute.setText(mInfo.getAttribute());
            // Here headquarters is an int, 1 meaning yes. setUI compares a string to "1" instead.
            if (mInfo.getHeadquarters() == 1) {
                isHeadquarters = true;
                tvNationalLaunch.setText("是");
            } else {
                isHeadquarters = false;
                tvNationalLaunch.setText("否");
            }
            // Codes are kept separately from the area text, because checkCompany receives the
            // codes.
            area = mInfo.getAreaCode();
            province = mInfo.getProvinceCode();
            tvFullName.setText(mInfo.getCustomerCompany());
            tvLevel.setText(mInfo.getLevel());
            tvFollowStatus.setText(mInfo.getFollowStatus());
            etTel.setText(mInfo.getPhone());
            setDutyPerson();
        }else if (type==4){
            // Converting from InfoDetail: the area text is the province name followed directly by
            // the area name, unlike type 3 which shows the area only.
            status = "0";
            InfoDetail.CustomerBean customer = infoDetail.getCustomer();
            id= String.valueOf(customer.getId());
            if (customer.getHeadquarters() == 1) {
                isHeadquarters = true;
                tvNationalLaunch.setText("是");
            } else {
                isHeadquarters = false;
                tvNationalLaunch.setText("否");
            }
            area = customer.getAreaCode();
            province = customer.getProvinceCode();
            tvBrandName.setText(customer.getBrand());
            etAddress.setText(customer.getCustomerAddress());
            tvFullName.setText(customer.getCustomerCompany());
            tvIndustry.setText(customer.getIndustry());

            tvArea.setText(customer.getProvince()+customer.getArea());
            tvAttribute.setText(customer.getAttribute());
            etDescribe.setText(customer.getCustomerSummary());
            etTel.setText(infoDetail.getCustomer().getPhone());
            tvSource.setText(customer.getSource());
            setDutyPerson();
            // The role-1 contact fills the main contact and executorId. The rest keep their order,
            // and the first two fill the form slots; here, unlike setUI, any contacts beyond the
            // second are not shown.
            List<ContactsBean> contacts=new ArrayList<>();
            for (int i=0;i<infoDetail.getContacts().size();i++){
                if (infoDetail.getContacts().get(i).getRole()==1){
                    executorId=String.valueOf(infoDetail.getContacts().get(i).getId());
                    etContact.setText(infoDetail.getContacts().get(i).getContactName());
                    etPhone.setText(infoDetail.getContacts().get(i).getPhone());
                    tvGender.setText(infoDetail.getContacts().get(i).getSex());
                    etDepartment.setText(infoDetail.getContacts().get(i).getDepartment());
                    tvDuty.setText(infoDetail.getContacts().get(i).getJob());
                    etWeChat.setText(infoDetail.getContacts().get(i).getWechat());
                    etMail.setText(infoDetail.getContacts().get(i).getEmail());

                }else {
                    contacts.add(infoDetail.getContacts().get(i));
                }
            }
            // The size checks let a record with zero or one ordinary contact leave the remaining
            // slots empty and their ids null.
            if (contacts.size()>0) {
                contactId1 = contacts.get(0).getId();
                etContact1.setText(contacts.get(0).getContactName());
                etPhone1.setText(contacts.get(0).getPhone());
                tvGender1.setText(contacts.get(0).getSex());
                etDepartment1.setText(contacts.get(0).getDepartment());
                tvDuty1.setText(contacts.get(0).getJob());
                etWeChat1.setText(contacts.get(0).getWechat());
                etMail1.setText(contacts.get(0).getEmail());
                tvBirth1.setText(contacts.get(0).getBirthday());
                etInteresting1.setText(contacts.get(0).getInterest());
                etHomeAddress1.setText(contacts.get(0).getHomeAddress());
            }
            if (contacts.size()>1){
                contactId2=contacts.get(1).getId();
                etContact2.setText(contacts.get(1).getContactName());
                etPhone2.setText(contacts.get(1).getPhone());
                tvGender2.setText(contacts.get(1).getSex());
                etDepartment2.setText(contacts.get(1).getDepartment());
                tvDuty2.setText(contacts.get(1).getJob());
                etWeChat2.setText(contacts.get(1).getWechat());
                etMail2.setText(contacts.get(1).getEmail());
                tvBirth2.setText(contacts.get(1).getBirthday());
                etInteresting2.setText(contacts.get(1).getInterest());
                etHomeAddress2.setText(contacts.get(1).getHomeAddress());
            }
        } else {
            // The edit modes fill from the detail. If the "detail" extra was absent, setUI does
            // nothing and only status is set.
            if (type == 2 || type == 5) {
                setUI();
                status = "1";
            } else {
                // Types 1, -1 and any other value make the logged-in user the duty person. For
                // type 1 this replaces the duty values from a restored draft.
                status = "1";
                setDutyPerson();
            }
        }
    }

    /**
     * Builds the extra-contact list on mContact with the item_new_customer row layout and the
     * mode. Each child click first closes the keyboard, then either deletes its row or opens a
     * picker aimed at that row's own view.
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvNewCustomer.setLayoutManager(manager);
        mNewCustomerAdapter = new NewCustomerAdapter(R.layout.item_new_customer, mContact, type);
        rvNewCustomer.setAdapter(mNewCustomerAdapter);
        mNewCustomerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                closeKeyboard();
                switch (view.getId()) {
                    case R.id.tv_del:
                        // Skips removal when the list is already empty.
                        if (mContact.size() > 0) {
                            mNewCustomerAdapter.remove(position);
                        }
                        break;
                    case R.id.tv_birth:
                        // The row pickers write both the row view and the mContact bean at the
                        // same position, so saveCustomerInfo can read sex, job and birthday from
                        // the beans.
                        showDatePickerView((TextView) mNewCustomerAdapter.getViewByPosition(rvNewCustomer, position, R.id.tv_birth),position);
                        break;
                    case R.id.tv_gender:
                        ChooseDataGender((TextView) mNewCustomerAdapter.getViewByPosition(rvNewCustomer, position, R.id.tv_gender), mGender,position);
                        break;
                    case R.id.tv_duty:
                        ChooseDataDuty((TextView) mNewCustomerAdapter.getViewByPosition(rvNewCustomer, position, R.id.tv_duty), mDuty,position);
                        break;
                }
            }
        });
    }

    /**
     * Fills duty from the logged-in user. The department text is changed only when the department
     * is not empty, but both ids are always overwritten.
     */
    private void setDutyPerson() {
        String department = MyApplication.userData.getDepartment();
        if (!StringUtils.isEmpty(department)) {
            tvDutyDepartment.setText(MyApplication.userData.getDepartment());
        }
        tvDutyPerson.setText(MyApplication.userData.getUsername());
        dutyDepartmentId = MyApplication.userData.getDeptId();
        dutyUserId = MyApplication.userData.getId();
    }

    /**
     * Fills every form section from mDetail, which is either the server detail or the restored
     * draft, and does nothing when mDetail is null.
     */
    private void setUI() {
        if (mDetail != null) {
            DetailList.CustomerBean customer = mDetail.getCustomer();
            id = customer.getId() + "";
            tvBrandName.setText(customer.getBrand());
            tvArea.setText(customer.getArea());
            tvAttribute.setText(customer.getAttribute());
            // Headquarters is a string here. Only "1" counts as yes, and any other value shows "否"
            // (no).
            if (customer.getHeadquarters().equals("1")) {
                tvNationalLaunch.setText("是");
                isHeadquarters = true;
            } else {
                tvNationalLaunch.setText("否");
                isHeadquarters = false;
            }
            tvFullName.setText(customer.getCustomerCompany());
            tvIndustry.setText(customer.getIndustry());
            tvSource.setText(customer.getSource());
            tvLevel.setText(customer.getLevel());
            tvFollowStatus.setText(customer.getFollowStatus());
            tvChildCompany.setText(customer.getOrganizationId());
            tvAttitude.setText(customer.getAttitude());
            etDescribe.setText(customer.getCustomerSummary());
            etAddress.setText(customer.getCompanyAddress());
            // Kept as the value sent on save, as well as shown in the belong row.
            belongOcean = customer.getBelong();
            tvBelongOcean.setText(customer.getBelong());

            //控制不能编辑的项（根据后台返回的edit）
            List<String> edit = mDetail.getEdit();
            // Each key in the list locks one field: picker TextViews become non-clickable and
            // EditTexts are disabled. A null or empty list locks nothing.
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
                if (edit.contains("belong")) {
                    tvBelongOcean.setClickable(false);
                }
            }


            area = customer.getAreaCode();
            province = customer.getProvinceCode();

            tvDutyPerson.setText(customer.getUserName());
            // Type 5 sends empty duty ids. Other modes send the loaded ids as strings, for example
            // user id 42 becomes "42".
            if (type == 5) {
                dutyUserId = "";
            } else {
                dutyUserId = customer.getUserId() + "";
            }
            tvDutyDepartment.setText(customer.getDepartment());
            if (type == 5) {
                dutyDepartmentId = "";
            } else {
                dutyDepartmentId = customer.getDepartmentId() + "";
            }

            etMoney.setText(customer.getExpectMoney());
            etTel.setText(customer.getPhone());

            // The action id is kept for checkAction, and each action answer is shown as stored
            // text.
            DetailList.ActionBean action = mDetail.getAction();
            actionId = String.valueOf(action.getId());
            tvMeet.setText(action.getMeet());
            tvWeChat.setText(action.getWechat());
            tvDinner.setText(action.getDinner());
            tvGift.setText(action.getGifts());
            tvOffice.setText(action.getOffice());
            tvHome.setText(action.getHome());
            tvAdvertise.setText(action.getAdvertisement());
            tvSubmitPlan.setText(action.getSubmitPlan());
            tvDeal.setText(action.getDeal());
            tvIntroduce.setText(action.getIntroduce());

            // Splits the contacts as type 4 does, except that ordinary contacts beyond the second
            // go into the extra-contact list.
            List<ContactsBean> contacts=new ArrayList<>();
            for (int i=0;i<mDetail.getContacts().size();i++){
                if (mDetail.getContacts().get(i).getRole()==1){
                    executorId=String.valueOf(mDetail.getContacts().get(i).getId());
                    etContact.setText(mDetail.getContacts().get(i).getContactName());
                    etPhone.setText(mDetail.getContacts().get(i).getPhone());
                    tvGender.setText(mDetail.getContacts().get(i).getSex());
                    etDepartment.setText(mDetail.getContacts().get(i).getDepartment());
                    tvDuty.setText(mDetail.getContacts().get(i).getJob());
                    etWeChat.setText(mDetail.getContacts().get(i).getWechat());
                    etMail.setText(mDetail.getContacts().get(i).getEmail());

                }else {
                    contacts.add(mDetail.getContacts().get(i));
                }
            }
            if (contacts.size()>0) {
                contactId1 = contacts.get(0).getId();
                etContact1.setText(contacts.get(0).getContactName());
                etPhone1.setText(contacts.get(0).getPhone());
                tvGender1.setText(contacts.get(0).getSex());
                etDepartment1.setText(contacts.get(0).getDepartment());
                tvDuty1.setText(contacts.get(0).getJob());
                etWeChat1.setText(contacts.get(0).getWechat());
                etMail1.setText(contacts.get(0).getEmail());
                tvBirth1.setText(contacts.get(0).getBirthday());
                etInteresting1.setText(contacts.get(0).getInterest());
                etHomeAddress1.setText(contacts.get(0).getHomeAddress());
            }
            if (contacts.size()>1){
                contactId2=contacts.get(1).getId();
                etContact2.setText(contacts.get(1).getContactName());
                etPhone2.setText(contacts.get(1).getPhone());
                tvGender2.setText(contacts.get(1).getSex());
                etDepartment2.setText(contacts.get(1).getDepartment());
                tvDuty2.setText(contacts.get(1).getJob());
                etWeChat2.setText(contacts.get(1).getWechat());
                etMail2.setText(contacts.get(1).getEmail());
                tvBirth2.setText(contacts.get(1).getBirthday());
                etInteresting2.setText(contacts.get(1).getInterest());
                etHomeAddress2.setText(contacts.get(1).getHomeAddress());
            }
            // Example: ordinary contacts [c1, c2, r1, r2] put c1 and c2 in the form slots and
            // leave mContact as [r1, r2]. clear drops any rows present before the load.
            if (contacts.size()>2){
                mContact.clear();
                for (int i=0;i<contacts.size();i++){
                    if (i>1){
                        mContact.add(contacts.get(i));
                    }
                }
                mNewCustomerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * In new mode the draft is saved and the screen finished before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (type == 1) {
            saveCustomerInfo();
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Save sends the customer section through checkCompany; adding a contact appends an empty row.
     * Both buttons log analytics events only in modes 1 and 2.
     */
    @OnClick({R.id.btn_save, R.id.btn_add_customer})
    public void onBtnClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if (type == 1) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_xzkh_done", "客户_新增客户_保存");
                } else if (type == 2) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_bjkh_done", "客户_编辑客户_保存");
                }
                // The headquarters picker only sets the text, so the flag is rebuilt from it here,
                // right before sending.
                if (tvNationalLaunch.getText().toString().equals("是")) {
                    isHeadquarters = true;
                } else {
                    isHeadquarters = false;
                }

                // Area, province, duty ids and belongOcean come from fields; everything else is
                // the current view text, passed through even when empty.
                mPresenter.checkCompany(type, status, id, tvBrandName.getText().toString(), area, province
                        , tvAttribute.getText().toString(), isHeadquarters, tvFullName.getText().toString(), tvIndustry.getText().toString()
                        , etDescribe.getText().toString(), etAddress.getText().toString(), tvSource.getText().toString(), tvLevel.getText().toString()
                        , etMoney.getText().toString(), tvFollowStatus.getText().toString(), tvChildCompany.getText().toString(), etTel.getText().toString()
                        , tvAttitude.getText().toString(), dutyUserId, dutyDepartmentId,belongOcean);
                break;
            case R.id.btn_add_customer:
                if (type == 1) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_xzkh_xzlxr", "客户_新增客户_新增联系人");
                } else if (type == 2) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_bjkh_xzlxr", "客户_编辑客户_新增联系人");
                }
                addCustomer();
                break;
        }
    }

    /**
     * The limit is checked on mContact before adding. Sizes 0 to 3 allow a new row, so at most
     * four rows exist, and a fifth tap only shows the limit toast.
     */
    private void addCustomer() {
        if (mContact.size() > 3) {
            showToast("最多添加4个联系人");
        } else {
            mNewCustomerAdapter.addData(new ContactsBean());
        }
    }

    /**
     * Opens BrandNameActivity in mode "3". The "city" extra it returns becomes belongOcean.
     */
    @OnClick(2131231310)
    public void clickOcean() {
        AppManager.jumpForResult(BrandNameActivity.class, "type", "3", BELONG_OCEAN_REQUEST_CODE);
    }

    @OnClick({R.id.tv_child_company, R.id.fl_location, R.id.tv_brand_name, R.id.tv_industry, R.id.tv_follow_status, R.id.tv_level,
            R.id.tv_source, R.id.tv_area, R.id.tv_NationalLaunch, R.id.tv_attribute, R.id.tv_attitude, R.id.tv_full_name, R.id.tv_dinner, R.id.tv_meet,
            R.id.tv_wechat, R.id.tv_gift, R.id.tv_office, R.id.tv_home, R.id.tv_advertise, R.id.tv_submit_plan, R.id.tv_deal, R.id.tv_introduce})
    public void onViewClicked(View view) {
        closeKeyboard();
        switch (view.getId()) {
            case R.id.tv_brand_name:
                // The brand screen needs the industry, so the click stops with a toast when none
                // is chosen. Otherwise it opens with type "0" and the industry text.
                Map<String, Serializable> map = new ArrayMap<>();
                map.put("type", "0");
                String industry = tvIndustry.getText().toString();
                if (StringUtils.isEmpty(industry)) {
                    showToast("请先选择行业");
                    return;
                }
                map.put("industry", industry);
                AppManager.jumpForResult(BrandNameActivity.class, map, BRAND_REQUEST_CODE);
                break;
            case R.id.tv_full_name:
                // The same screen in mode "1" returns the "fullName" extra.
                AppManager.jumpForResult(BrandNameActivity.class, "type", "1", FULL_NAME_REQUEST_CODE);
                break;
            case R.id.tv_NationalLaunch:
                ChooseData(tvNationalLaunch, mCheck);
                break;
            case R.id.tv_area:
                // The city picker returns the display text together with province and area codes.
                // Only the codes are stored in fields, the text goes to the view.
                CityChooseUtils.showPickerView(this, new CityChooseUtils.PickCallback() {
                    @Override
                    public void onInfoClick(String info, String provinceName, String arear) {
                        tvArea.setText(info);
                        area = arear;
                        province = provinceName;
                    }
                });
                break;
            case R.id.tv_industry:
                ChooseIndustryData(tvIndustry, mIndustry);
                break;
            case R.id.tv_level:
                ChooseData(tvLevel, mLevel);
                break;
            case R.id.tv_source:
                ChooseData(tvSource, mSource);
                break;
            case R.id.tv_follow_status:
                ChooseData(tvFollowStatus, mFollowStatus);
                break;
            case R.id.tv_child_company:
                // The child-company picker needs the company list first. The presenter queries it,
                // and the choice is offered in onCompanyResult.
                mPresenter.queryCompany();
                break;
            case R.id.tv_attitude:
                ChooseData(tvAttitude, mAttitude);
                break;
            case R.id.tv_attribute:
                ChooseData(tvAttribute, mAttribute);
                break;
            case R.id.fl_location:
                // The address screen returns a "position" extra that replaces the address text.
                AppManager.jumpForResult(ChooseAddressActivity.class, LOCATION_REQUEST_CODE);
                break;
            case R.id.tv_meet:
                // Meet, WeChat, dinner, gift and home use the bottom sheet of titles. Office uses
                // its three answers, and the other action fields use yes/no.
                showSimpleBottomSheetList(tvMeet);
                break;
            case R.id.tv_wechat:
                showSimpleBottomSheetList(tvWeChat);
                break;
            case R.id.tv_dinner:
                showSimpleBottomSheetList(tvDinner);
                break;
            case R.id.tv_gift:
                showSimpleBottomSheetList(tvGift);
                break;
            case R.id.tv_office:
                ChooseData(tvOffice, mOfficeCheck);
                break;
            case R.id.tv_home:
                showSimpleBottomSheetList(tvHome);
                break;
            case R.id.tv_advertise:
                ChooseData(tvAdvertise, mCheck);
                break;
            case R.id.tv_submit_plan:
                ChooseData(tvSubmitPlan, mCheck);
                break;
            case R.id.tv_deal:
                ChooseData(tvDeal, mDeal);
                break;
            case R.id.tv_introduce:
                ChooseData(tvIntroduce, mCheck);
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled child screen leaves every field unchanged. Each
     * request code reads its own extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == BRAND_REQUEST_CODE) {
                brand = data.getStringExtra("brand");
                tvBrandName.setText(brand);
            }
            if (requestCode == FULL_NAME_REQUEST_CODE) {
                fullName = data.getStringExtra("fullName");
                tvFullName.setText(fullName);
            }
            if (requestCode==DUTY_PERSON_REQUEST_CODE){
                // Both duty rows open the same screen with the same code, so one result always
                // sets person, department and both ids together.
                dutyUserId=data.getStringExtra("dutyUserId");
                dutyDepartmentId=data.getStringExtra("dutyDepartmentId");
                String dutyUser=data.getStringExtra("dutyUser");
                String dutyDepartment=data.getStringExtra("dutyDepartment");
                tvDutyPerson.setText(dutyUser);
                tvDutyDepartment.setText(dutyDepartment);
            }
            if (requestCode==BELONG_OCEAN_REQUEST_CODE){
                belongOcean=data.getStringExtra("city");
                tvBelongOcean.setText(belongOcean);
            }
            if (requestCode == LOCATION_REQUEST_CODE) {
                String address = data.getStringExtra("position");
                etAddress.setText(address);
            }
        }
    }

    /**
     * Shared single-choice picker that writes only the chosen string into the given view.
     */
    private void ChooseData(TextView textView, String[] list) {
        ChooseUtils.showPickerView(this, Arrays.asList(list), new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String string) {
                textView.setText(string);
            }
        });
    }

    /**
     * Choosing an industry clears the brand, because the brand list depends on the industry passed
     * to BrandNameActivity.
     */
    private void ChooseIndustryData(TextView textView, String[] list) {
        ChooseUtils.showPickerView(this, Arrays.asList(list), new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String string) {
                tvBrandName.setText("");
                textView.setText(string);
            }
        });
    }

    /**
     * For a list row: writes the job to the row view and to the mContact bean at that position,
     * then rebinds the list.
     */
    private void ChooseDataDuty(TextView textView, String[] list, int position) {
        ChooseUtils.showPickerView(this, Arrays.asList(list), new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String string) {
                textView.setText(string);
                mContact.get(position).setJob(string);
                mNewCustomerAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Same as the duty variant, for the row's sex.
     */
    private void ChooseDataGender(TextView textView, String[] list, int position) {
        ChooseUtils.showPickerView(this, Arrays.asList(list), new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String string) {
                textView.setText(string);
                mContact.get(position).setSex(string);
                mNewCustomerAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Main and form contacts use ChooseData and showDatePickerView, which only set the view text;
     * addContact and saveCustomerInfo read it from there.
     */
    @OnClick({R.id.tv_gender, R.id.tv_duty1, R.id.tv_birth1, R.id.tv_gender1, R.id.tv_duty2, R.id.tv_birth2, R.id.tv_gender2, R.id.tv_duty,R.id.tv_duty_department,
            R.id.tv_duty_person})
    public void onContactClicked(View view) {
        closeKeyboard();
        switch (view.getId()) {
            case R.id.tv_gender:
                ChooseData(tvGender, mGender);
                break;
            case R.id.tv_gender1:
                ChooseData(tvGender1, mGender);
                break;
            case R.id.tv_gender2:
                ChooseData(tvGender2, mGender);
                break;
            case R.id.tv_duty:
                ChooseData(tvDuty, mDuty);
                break;
            case R.id.tv_duty1:
                ChooseData(tvDuty1, mDuty);
                break;
            case R.id.tv_duty2:
                ChooseData(tvDuty2, mDuty);
                break;
            case R.id.tv_birth1:
                showDatePickerView(tvBirth1);
                break;
            case R.id.tv_birth2:
                showDatePickerView(tvBirth2);
                break;
            // Both duty rows log their own analytics event but open the same screen with the same
            // request code.
            case R.id.tv_duty_person:
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_xzkh_fzr","客户_新增客户_负责人");
                AppManager.jumpForResult(AddCooperatorActivity.class, "type", 2,DUTY_PERSON_REQUEST_CODE);
                break;
            case R.id.tv_duty_department:
                MobclickAgent.onEvent(MyApplication.AppContext, "customer_xzkh_ssbm","客户_新增客户_所属部门");
                AppManager.jumpForResult(AddCooperatorActivity.class, "type", 2,DUTY_PERSON_REQUEST_CODE);
                break;
        }
    }

    /**
     * Day-precision picker (year, month and day columns only) that starts at the current date and
     * writes the date as text into the view.
     */
    public void showDatePickerView(final TextView textView) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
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

        Calendar mData = Calendar.getInstance();
        pvTime.setDate(mData);
        pvTime.show();
    }

    /**
     * Variant for list rows that also stores the same formatted date in the mContact bean at that
     * position.
     */
    public void showDatePickerView(final TextView textView,final int position) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date));
                mContact.get(position).setBirthday(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.c_line))
                .setContentSize(16)
                .setDecorView(null)
                .build();

        Calendar mData = Calendar.getInstance();
        pvTime.setDate(mData);
        pvTime.show();
    }

    /**
     * Formats with the default locale as yyyy-MM-dd, so month and day are zero-padded to two
     * digits; for example month 3 and day 7 give "-03-07".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Bottom sheet offering "无" (none) and four job titles, with true passed only for the first
     * item. The tag of the chosen item becomes the field text.
     */
    private void showSimpleBottomSheetList(final TextView textView) {
        new BottomDialog.BottomListSheetBuilder(this)
                .addItem("无", true)
                .addItem("董事长", false)
                .addItem("总经理", false)
                .addItem("副总", false)
                .addItem("总监", false)
                .setOnSheetSelectListener(new BottomDialog.BottomListSheetBuilder.OnSheetSelectListener() {
                    @Override
                    public void onSelect(BottomDialog dialog, String tag) {
                        dialog.dismiss();
                        textView.setText(tag);
                    }
                })
                .build()
                .show();
    }

    /**
     * Builds the picker from the company names in list order. The chosen name becomes the
     * child-company text, which is both sent and saved as organizationId.
     */
    @Override
    public void onCompanyResult(ChildCompany childCompany) {
        List<String> mCity = new ArrayList<>();
        for (int i = 0; i < childCompany.getList().size(); i++) {
            mCity.add(childCompany.getList().get(i).getName());
        }
        ChooseUtils.showPickerView(this, mCity, new ChooseUtils.PickCallback() {
            @Override
            public void onInfoClick(String string) {
                tvChildCompany.setText(string);
            }
        });
    }

    /**
     * Sends actionId, null for new records, together with the ten action answers as text.
     */
    @Override
    public void addAction() {
        mPresenter.checkAction(actionId, tvMeet.getText().toString(), tvWeChat.getText().toString(), tvDinner.getText().toString(), tvGift.getText().toString(), tvOffice.getText().toString()
                , tvHome.getText().toString(), tvAdvertise.getText().toString(), tvSubmitPlan.getText().toString(), tvDeal.getText().toString(), tvIntroduce.getText().toString());
    }

    /**
     * Sends the main contact fields. executorId is null unless a role-1 contact was loaded.
     */
    @Override
    public void addExecutor() {
        mPresenter.checkExecutor(executorId,etContact.getText().toString(), etPhone.getText().toString(), tvGender.getText().toString(), etDepartment.getText().toString()
        ,tvDuty.getText().toString(), etWeChat.getText().toString(), etMail.getText().toString());
    }

    /**
     * Validates the first form contact in a fixed order, and the first failure shows a toast and
     * sends nothing. The phone must be 11 to 18 characters, inclusive: 10 digits fail and 11 pass.
     */
    @Override
    public void addContact() {
        if (StringUtils.isEmpty(etContact1.getText().toString())) {
            showToast("\"*\"为必填项");
        } else {
            String phone = etPhone1.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                showToast("\"*\"为必填项");
            } else if (phone.length() < 11 || phone.length() > 18) {
                showToast("请输入正确的手机号");
            } else {
                if (StringUtils.isEmpty(tvGender1.getText().toString())) {
                    showToast("\"*\"为必填项");
                } else {
                    if (StringUtils.isEmpty(etDepartment1.getText().toString())) {
                        showToast("\"*\"为必填项");
                    } else {
                        if (StringUtils.isEmpty(tvDuty1.getText().toString())) {
                            showToast("\"*\"为必填项");
                        } else {
                            // Makes repeated taps send the list only once. Without it each pass
                            // would put two more form contacts into mContact. onError and a
                            // refused save reset it.
                            if (isFirstClick) {
                                isFirstClick = false;
                                ContactsBean contactsBean = new ContactsBean();
                                // Existing contact ids are reused only outside new mode, so the
                                // save updates those contacts instead of creating them.
                                if (type!=1&&contactId1!=null) {
                                    contactsBean.setId(contactId1);
                                }
                                contactsBean.setContactName(etContact1.getText().toString());
                                contactsBean.setPhone(etPhone1.getText().toString());
                                contactsBean.setSex(tvGender1.getText().toString());
                                contactsBean.setDepartment(etDepartment1.getText().toString());
                                contactsBean.setJob(tvDuty1.getText().toString());
                                contactsBean.setWechat(etWeChat1.getText().toString());
                                contactsBean.setEmail(etMail1.getText().toString());
                                contactsBean.setBirthday(tvBirth1.getText().toString());
                                contactsBean.setInterest(etInteresting1.getText().toString());
                                contactsBean.setHomeAddress(etHomeAddress1.getText().toString());
                                // Puts form contact 1 at the front, ahead of any list rows.
                                if (mContact.size() == 0) {
                                    mContact.add(contactsBean);
                                } else {
                                    mContact.add(0, contactsBean);
                                }

                                ContactsBean contactsBean1 = new ContactsBean();
                                if (type!=1&&contactId2!=null) {
                                    contactsBean1.setId(contactId2);
                                }
                                contactsBean1.setContactName(etContact2.getText().toString());
                                contactsBean1.setPhone(etPhone2.getText().toString());
                                contactsBean1.setSex(tvGender2.getText().toString());
                                contactsBean1.setDepartment(etDepartment2.getText().toString());
                                contactsBean1.setJob(tvDuty2.getText().toString());
                                contactsBean1.setWechat(etWeChat2.getText().toString());
                                contactsBean1.setEmail(etMail2.getText().toString());
                                contactsBean1.setBirthday(tvBirth2.getText().toString());
                                contactsBean1.setInterest(etInteresting2.getText().toString());
                                contactsBean1.setHomeAddress(etHomeAddress2.getText().toString());
                                // Puts form contact 2 second. Example: rows [A, B] become [c1, A,
                                // B] and then [c1, c2, A, B].
                                if (mContact.size() == 1) {
                                    mContact.add(contactsBean1);
                                } else {
                                    mContact.add(1, contactsBean1);
                                }
                                // The whole list goes out: both form contacts plus every extra
                                // row, the rows still holding the values the row pickers wrote
                                // into them.
                                mPresenter.checkContact(mContact);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAddResult(BaseEntity addCustomer) {
        showToast(addCustomer.getMsg());
        // "000" is the success code. The user moves to CustomerActivity and this screen finishes.
        if (addCustomer.getCode().equals("000")) {
            AppManager.jumpAndFinish(CustomerActivity.class);
        } else {
            // A refusal puts the contacts back as onError does, so the form can be saved again.
            isFirstClick = true;
            mContact.remove(0);
            mContact.remove(0);
        }
    }

    @Override
    public void onEditResult(BaseEntity addCustomer) {
        showToast(addCustomer.getMsg());
        // On success the screen closes and posts three MsgEvents with codes 10, 5 and 15, which
        // refresh the customer detail and the customer/lead list.
        if (addCustomer.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<String>(1, 10, "客户详情更新数据"));
            EventBus.getDefault().post(new MsgEvent<String>(1, 5, "客户线索列表刷新数据"));
            EventBus.getDefault().post(new MsgEvent<String>(1, 15, "客户详情界面刷新数据"));
        } else {
            isFirstClick = true;
            mContact.remove(0);
            mContact.remove(0);
        }
    }

    /**
     * A failed request undoes the submit the same way a refused save does, removing the two form
     * contacts from the front and allowing another tap, then shows the error text.
     */
    @Override
    public void onError(String code,String error) {
        isFirstClick = true;
        mContact.remove(0);
        mContact.remove(0);
        showToast(error);
    }

    /**
     * Builds a DetailList in the shape setUI reads, so the next new-customer open restores the
     * form. All ids are 0, the main contact has role 1, and the other contacts have role 0.
     */
    private void saveCustomerInfo() {
        DetailList detailList = new DetailList();
        DetailList.CustomerBean customerBean = new DetailList.CustomerBean();
        DetailList.ActionBean actionBean = new DetailList.ActionBean();
        customerBean.setBrand(tvBrandName.getText().toString());
        customerBean.setIndustry(tvIndustry.getText().toString());
        customerBean.setArea(tvArea.getText().toString());
        customerBean.setAreaCode(area);
        // Stored as 0, which setUI turns into id "0" when the draft is restored.
        customerBean.setId(0);
        customerBean.setProvinceCode(province);
        customerBean.setAttribute(tvAttribute.getText().toString());
        customerBean.setAttitude(tvAttitude.getText().toString());
        // Stored as the string "1" or "0" because setUI compares against "1".
        if (tvNationalLaunch.getText().toString().equals("是")) {
            customerBean.setHeadquarters("1");
        } else {
            customerBean.setHeadquarters("0");
        }
        customerBean.setCustomerCompany(tvFullName.getText().toString());
        customerBean.setCustomerSummary(etDescribe.getText().toString());
        customerBean.setCompanyAddress(etAddress.getText().toString());
        customerBean.setSource(tvSource.getText().toString());
        customerBean.setLevel(tvLevel.getText().toString());
        customerBean.setExpectMoney(etMoney.getText().toString());
        customerBean.setFollowStatus(tvFollowStatus.getText().toString());
        customerBean.setOrganizationId(tvChildCompany.getText().toString());
        customerBean.setPhone(etTel.getText().toString());
        customerBean.setUserName(tvDutyPerson.getText().toString());
        // Saved as an int; setDutyPerson in new mode has already set dutyUserId from the logged-in
        // user.
        customerBean.setUserId(Integer.parseInt(dutyUserId));
        customerBean.setDepartment(tvDutyDepartment.getText().toString());
        customerBean.setDepartmentId(dutyDepartmentId);

        actionBean.setMeet(tvMeet.getText().toString());
        actionBean.setWechat(tvWeChat.getText().toString());
        actionBean.setDinner(tvDinner.getText().toString());
        actionBean.setGifts(tvGift.getText().toString());
        actionBean.setOffice(tvOffice.getText().toString());
        actionBean.setHome(tvHome.getText().toString());
        actionBean.setAdvertisement(tvAdvertise.getText().toString());
        actionBean.setSubmitPlan(tvSubmitPlan.getText().toString());
        actionBean.setDeal(tvDeal.getText().toString());
        actionBean.setIntroduce(tvIntroduce.getText().toString());
        detailList.setCustomer(customerBean);
        detailList.setAction(actionBean);

        List<ContactsBean> contacts = new ArrayList<>();
        ContactsBean contactsBean = new ContactsBean();
        // Role 1 lets setUI find this entry again as the main contact.
        contactsBean.setRole(1);
        contactsBean.setId(0);
        contactsBean.setContactName(etContact.getText().toString());
        contactsBean.setPhone(etPhone.getText().toString());
        contactsBean.setSex(tvGender.getText().toString());
        contactsBean.setDepartment(etDepartment.getText().toString());
        contactsBean.setJob(tvDuty.getText().toString());
        contactsBean.setWechat(etWeChat.getText().toString());
        contactsBean.setEmail(etMail.getText().toString());
        contacts.add(contactsBean);

        ContactsBean contactsBean1 = new ContactsBean();
        // The form contacts are saved first, in order, so on restore the first two role-0 contacts
        // go back into the form slots and the rest into the list.
        contactsBean1.setRole(0);
        contactsBean1.setId(0);
        contactsBean1.setContactName(etContact1.getText().toString());
        contactsBean1.setPhone(etPhone1.getText().toString());
        contactsBean1.setSex(tvGender1.getText().toString());
        contactsBean1.setDepartment(etDepartment1.getText().toString());
        contactsBean1.setJob(tvDuty1.getText().toString());
        contactsBean1.setWechat(etWeChat1.getText().toString());
        contactsBean1.setEmail(etMail1.getText().toString());
        contactsBean1.setBirthday(tvBirth1.getText().toString());
        contactsBean1.setInterest(etInteresting1.getText().toString());
        contactsBean1.setHomeAddress(etHomeAddress1.getText().toString());
        contacts.add(contactsBean1);

        ContactsBean contactsBean2 = new ContactsBean();
        contactsBean2.setRole(0);
        contactsBean2.setId(0);
        contactsBean2.setContactName(etContact2.getText().toString());
        contactsBean2.setPhone(etPhone2.getText().toString());
        contactsBean2.setSex(tvGender2.getText().toString());
        contactsBean2.setDepartment(etDepartment2.getText().toString());
        contactsBean2.setJob(tvDuty2.getText().toString());
        contactsBean2.setWechat(etWeChat2.getText().toString());
        contactsBean2.setEmail(etMail2.getText().toString());
        contactsBean2.setBirthday(tvBirth2.getText().toString());
        contactsBean2.setInterest(etInteresting2.getText().toString());
        contactsBean2.setHomeAddress(etHomeAddress2.getText().toString());
        contacts.add(contactsBean2);

        // Extra list rows are stored after the form contacts. During a submit the first two list
        // positions hold the form contacts, so they are skipped. Their text fields are read from the bound
        // row views, while sex, job and birthday come from the mContact beans, since the row
        // pickers write those values into the beans.
        if (mContact.size() > 0) {
            for (int i = isFirstClick ? 0 : 2; i < mContact.size(); i++) {
                ContactsBean contactsBean3 = new ContactsBean();
                contactsBean3.setRole(0);
                contactsBean3.setId(0);
                contactsBean3.setContactName(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_contact))).getText().toString());
                contactsBean3.setPhone(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_phone))).getText().toString());
                contactsBean3.setSex(mContact.get(i).getSex());
                contactsBean3.setDepartment(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_department))).getText().toString());
                contactsBean3.setJob(mContact.get(i).getJob());
                contactsBean3.setWechat(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_wechat))).getText().toString());
                contactsBean3.setEmail(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_mail))).getText().toString());
                contactsBean3.setBirthday(mContact.get(i).getBirthday());
                contactsBean3.setInterest(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_interesting))).getText().toString());
                contactsBean3.setHomeAddress(((EditText) (mNewCustomerAdapter.getViewByPosition(rvNewCustomer, i, R.id.et_home_address))).getText().toString());
                contacts.add(contactsBean3);
            }
        }

        detailList.setContacts(contacts);
        // Written under "customer", the key init reads in new mode, so a later draft always
        // replaces the previous one.
        PreferencesUtils.putString(this, "customer", new Gson().toJson(detailList));
    }
}
