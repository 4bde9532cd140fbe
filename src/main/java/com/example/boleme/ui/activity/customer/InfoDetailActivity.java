/*
 * Shows the detail screen for one lead, identified by the "customerId" intent extra. init reads
 * the extras, sets up the loading layout and adds a "更多" title button when the logged-in user's
 * permissions allow it, and onResume asks the presenter to refresh by customerId. The
 * InfoDetailView callbacks drive the screen: refreshData fills the views and toggles sections by
 * customerType, onMoreResult shows a bottom action popup, and each action result shows a toast
 * and, on code "000", closes the screen and posts a refresh event. type, isOcean, infoDetail and
 * the rob button's label are all set from the last refreshData call, and later clicks read them,
 * so those clicks assume a detail result has already arrived.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.MsgEvent;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.InfoDetailContract;
import com.example.boleme.presenter.customer.InfoDetailPresenterImpl;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 线索详情
 */

public class InfoDetailActivity extends BaseActivity<InfoDetailPresenterImpl> implements InfoDetailContract.InfoDetailView {

    @BindView(R.id.tv_address)
    TextView tvAddress;//地址
    @BindView(R.id.tv_duty_person)
    TextView tvDutyPerson;//负责人
    @BindView(R.id.tv_full_name)
    TextView tvFullName;//全称
    @BindView(R.id.tv_industry)
    TextView tvIndustry;//所属行业
    @BindView(R.id.tv_content)
    TextView tvContent;//客户简述
    @BindView(R.id.tv_source)
    TextView tvSource;//客户来源
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;//创建时间
    /**
     * Its label is set by setInfoVisible to "抢" or "转为客户", and onViewClicked branches on that
     * label text. Its visibility is first set in init from state, and refreshData hides it when
     * the status is 1.
     */
    @BindView(R.id.btn_rob)
    Button btnRob;
    /**
     * The status values used on this screen are 4 (loading), 0 (loaded), 3 (no network) and 2
     * (failed). A reload tap goes back to 4 and requests the detail again by customerId.
     */
    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    @BindView(R.id.tv_customer_contact)
    TextView tvCustomerContact;//顾客联系人
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;//手机
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;//公司地址
    @BindView(R.id.tv_brand)
    TextView tvBrand;//品牌
    /**
     * Receives exactly the same brand text as tvBrand in refreshData.
     */
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    /**
     * llHeader, llAddress, llPhone and llContact are hidden together for customerType "0" and
     * shown together otherwise. refreshData can then hide llPhone and llContact again, based on
     * the first contact.
     */
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;



    /**
     * The customerType from the most recent refreshData call; it stays null until then. The rob
     * dialog reads it to choose between robbing and opening AddCooperatorActivity.
     */
    private String type;
    /**
     * Built lazily in showPopMenu and reused while non-null. onMoreResult clears it when it is not
     * showing, so the next show rebuilds it from the new action list.
     */
    private CustomPopupWindow mPopupWindow;
    private String customerId;
    /**
     * Taken from the intent. Only the values "抢" and "转" make the rob button visible in init.
     */
    private String state;
    /**
     * Action names from the last onMoreResult. The popup builder matches them by exact text to
     * decide which buttons appear.
     */
    private List<MoreDetail.ListBean> mMoreList = new ArrayList<>();
    /**
     * Set to "1" for customerType "0" and "0" otherwise, then sent with getInfoMore. The initial
     * "1" applies if "更多" is tapped before any detail has loaded.
     */
    private String isOcean = "1";
    /**
     * Request code for AddCooperatorActivity when the user picks a transfer target;
     * onActivityResult matches on it.
     */
    private static final int TRANSFER_ID = 12;//转移给他人  客户转移
    /**
     * The last detail received. It is passed as a Serializable extra to AddCustomerActivity and
     * AddInfoActivity, and it is null before the first refreshData call.
     */
    private InfoDetail infoDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected InfoDetailPresenterImpl createPresenter() {
        return new InfoDetailPresenterImpl(this);
    }

    /**
     * Sets up the title, loading layout, "更多" button and rob button visibility. It does not load
     * data itself; the request is made in onResume.
     */
    @Override
    protected void init() {
        customerId = getIntent().getStringExtra("customerId");
        state = getIntent().getStringExtra("state");
        setTitle("线索详情", true);
        llLoading.setStatus(4);//加载中
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                llLoading.setStatus(4);
                mPresenter.refresh(customerId);
            }
        });
        // Rebuilds the user from the JSON stored under the "login" preference when the app-level
        // field is null. This happens only if that stored string is non-empty, and it also copies
        // the token and dingId into Constant.
        if (MyApplication.userData == null && !TextUtils.isEmpty(PreferencesUtils.getString
                (getApplicationContext(), "login", ""))) {
            MyApplication.userData = new Gson().fromJson
                    (PreferencesUtils.getString(getApplicationContext(), "login", ""), DinDinModel.class);
            Constant.token = MyApplication.userData.getToken();
            Constant.dingId = MyApplication.userData.getDingId();
        }
        // The "更多" button is added only when the permission list contains at least one of the four
        // clew paths: delete, transfer to pool, update or transfer. With none of them, the title
        // has no right button at all.
        if (MyApplication.userData.getPermission() != null && (MyApplication.userData.getPermission().contains("/clew/delete") ||     //删除线索
                MyApplication.userData.getPermission().contains("/clew/transferToOcean") ||  //转入线索池
                MyApplication.userData.getPermission().contains("/clew/update") ||  //编辑
                MyApplication.userData.getPermission().contains("/clew/transfer")) ) {   //转移给他人
            setTitleRightBtn("更多",new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Sends the current isOcean, so its value depends on whether refreshData has
                    // run yet.
                    mPresenter.getInfoMore(customerId, isOcean);
                }
            });
        }
        // Any other state value, for example an empty string, hides the button until refreshData
        // runs again.
        if (state.equals("抢") || state.equals("转")) {
            btnRob.setVisibility(View.VISIBLE);
        } else {
            btnRob.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is requested every time the screen resumes, so edits made in screens opened
        // from here show up on return.
        mPresenter.refresh(customerId);
    }

    /**
     * Fills the screen from one InfoDetail. The visibility switch runs first, so the contact
     * checks below can override the rows it has just shown.
     */
    @Override
    public void refreshData(InfoDetail list) {
        llLoading.setStatus(0);//加载成功
        this.infoDetail = list;
        InfoDetail.CustomerBean customer = list.getCustomer();
        type = customer.getCustomerType();
        //根据customerType进行控件显隐
        setInfoVisible(customer.getCustomerType());
        // Status 1 hides the rob button even when state made it visible in init.
        if (customer.getStatus() == 1) {
            btnRob.setVisibility(View.GONE);
        }
        // replace removes every "市", not just a trailing one. For example, area "上海市" becomes
        // "上海".
        String area = customer.getArea();
        if (area.contains("市")) {
            area = area.replace("市", "");
        }
        String attribute = customer.getAttribute();
        // Example: brand "B", area "上海市", attribute "直客" and headquarters 1 give "B（全国投放上海）". With
        // headquarters 0 and attribute "代理", the same data gives "B（上海代理）".
        if (attribute.equals("直客")) {
            attribute = "";
        }

        //0普通1总部
        if (customer.getHeadquarters() == 1) {
            tvBrand.setText(customer.getBrand() + "（全国投放" + area + attribute + "）");
            tvBrandName.setText(customer.getBrand() + "（全国投放" + area + attribute + "）");
        } else {
            tvBrand.setText(customer.getBrand() + "（" + area + attribute + "）");
            tvBrandName.setText(customer.getBrand() + "（" + area + attribute + "）");
        }
        tvAddress.setText("地址：" + customer.getCustomerAddress());
        tvDutyPerson.setText("负责人：" + customer.getUserName());
        tvFullName.setText(customer.getCustomerCompany());
        tvIndustry.setText("所属行业：" + customer.getIndustry());
        tvContent.setText(customer.getCustomerSummary());
        tvCompanyAddress.setText(customer.getCustomerAddress());
        tvSource.setText(customer.getSource());
        tvCreateTime.setText(customer.getCreateTime());
        // Only types other than "0" show contact rows, and only the first contact is used. An
        // empty contact list hides both rows, and a contact with an empty name or phone hides just
        // that row.
        if (!customer.getCustomerType().equals("0")) {
            if (!list.getContacts().isEmpty()) {
                String contact = list.getContacts().get(0).getContactName();
                if (TextUtils.isEmpty(contact)) {
                    llContact.setVisibility(View.GONE);
                } else {
                    llContact.setVisibility(View.VISIBLE);
                    tvCustomerContact.setText(contact);
                }
                String phone = list.getContacts().get(0).getPhone();
                if (TextUtils.isEmpty(phone)) {
                    llPhone.setVisibility(View.GONE);
                } else {
                    llPhone.setVisibility(View.VISIBLE);
                    tvTelephone.setText(phone);
                }
            } else {
                llContact.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the server message in every case. Only code "000" closes the screen and posts a
     * MsgEvent with 1 and 5, so that a lead list elsewhere can refresh. onTransferResult and
     * onOtherResult follow the same pattern.
     */
    @Override
    public void dealResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<String>
                    (1
                            , 5, "刷新线索数据"));
        }

    }

    @Override
    public void onMoreResult(MoreDetail detail) {
        // The list and the popup built from it are renewed on every "更多" tap.
        mMoreList.clear();
        mMoreList.addAll(detail.getList());
        // A popup that is still on screen is kept, and showPopMenu then does nothing. A hidden one
        // is dropped, because button visibility is decided only when the popup is built, and a
        // rebuild is needed to pick up the new list.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow = null;
        }
        showPopMenu();
    }

    @Override
    public void onTransferResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<String>
                    (1
                            , 5, "刷新线索数据"));
        }
    }

    @Override
    public void onOtherResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<String>
                    (1
                            , 5, "刷新线索数据"));
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        showToast(errorMsg);
        // Only "noNetwork" maps to status 3. "timeOut", "syntaxError", "error" and any unknown
        // code all fall through to status 2.
        switch (errorCode) {
            case "noNetwork":
                llLoading.setStatus(3);//无网络
                break;
            case "timeOut":
            case "syntaxError":
            case "error":

            default:
                llLoading.setStatus(2);//加载失败
                break;
        }
    }

    /**
     * With the label "抢", the user must confirm before robbing. Otherwise the button reads "转为客户"
     * and opens AddCustomerActivity with type 4 and the loaded detail.
     */
    @OnClick(R.id.btn_rob)
    public void onViewClicked() {
        if (btnRob.getText().toString().equals("抢")) {
            showRobDialog();
        } else {
            Map<String, Serializable> map = new ArrayMap<>();
            map.put("type", 4);
            map.put("customer", infoDetail);
            AppManager.jump(AddCustomerActivity.class, map);
        }
    }

    /**
     * Type "0" collapses the contact sections, labels the button "抢" and sets isOcean to "1".
     * Every other type, including unexpected values, shows the sections, labels the button "转为客户"
     * and sets isOcean to "0".
     */
    private void setInfoVisible(String customerType) {
        if (customerType.equals("0")) {
            llHeader.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llContact.setVisibility(View.GONE);
            btnRob.setText("抢");
            isOcean = "1";
        } else {
            isOcean = "0";
            llHeader.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            llContact.setVisibility(View.VISIBLE);
            btnRob.setText("转为客户");
        }

    }

    /**
     * On confirm, type "0" calls robCustomerInfo with customerId. Any other type opens
     * AddCooperatorActivity with customerId instead. The dialog is dismissed after either branch.
     */
    private void showRobDialog() {

        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要抢该线索？")
                .setPositiveButton("确定", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type.equals("0")) {
                            mPresenter.robCustomerInfo(customerId);
                        } else {
                            AppManager.jump(AddCooperatorActivity.class, "customerId", customerId);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消")
                .create()
                .show();
    }

    /**
     * Does nothing while the popup is showing. Otherwise it builds the popup if needed, dims the
     * window and shows the popup at the bottom of ll_root.
     */
    public void showPopMenu() {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            if (mPopupWindow == null) {
                mPopupWindow = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.popup_up)
                        .setWidthAndHeight(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.5f)
                        .setAnimationStyle(R.style.AnimUp)
                        .setOutsideTouchable(true)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                Button btnEdit = view.findViewById(R.id.btn_edit);
                                Button btnOther = view.findViewById(R.id.btn_other);
                                Button btnOcean = view.findViewById(R.id.btn_ocean);
                                Button btnDel = view.findViewById(R.id.btn_del);
                                Button btnCancel = view.findViewById(R.id.btn_cancel);
                                // Each flag becomes true if any entry's name matches exactly, so
                                // duplicate names have no extra effect. An empty list hides all
                                // four action buttons and leaves only cancel.
                                boolean isEdit = false;
                                boolean isOther = false;
                                boolean isDel = false;
                                boolean isPool = false;
                                // The pool button's text is set here, in code, every time the
                                // popup is built.
                                btnOcean.setText("转移到线索池");
                                for (int i = 0; i < mMoreList.size(); i++) {
                                    if (mMoreList.get(i).getName().equals("编辑")) {
                                        isEdit = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("转移给他人")) {
                                        isOther = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("删除")) {
                                        isDel = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("转移到线索池")) {
                                        isPool = true;
                                    }
                                }
                                btnEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                                btnOther.setVisibility(isOther ? View.VISIBLE : View.GONE);
                                btnOcean.setVisibility(isPool ? View.VISIBLE : View.GONE);
                                btnDel.setVisibility(isDel ? View.VISIBLE : View.GONE);
                                btnEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Serializable> map = new ArrayMap<>();
                                        // Edit passes type as the String "1", whereas the convert
                                        // and transfer paths pass the Integer 4.
                                        map.put("type", "1");
                                        map.put("info", infoDetail);
                                        AppManager.jump(AddInfoActivity.class, map);
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                    }
                                });
                                btnOcean.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The popup is dismissed before the dialog opens, so the
                                        // dismiss listener restores full brightness first.
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        new CustomDialog.Builder(InfoDetailActivity.this)
                                                .setMessage("确定要转移到线索池？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface
                                                                                dialog, int which) {
                                                        dialog.dismiss();
                                                        // transfer and delInfo take no arguments here; only
                                                        // transferToOther is given an id.
                                                        mPresenter.transfer();
                                                    }
                                                }).setNegativeButton("取消")
                                                .create()
                                                .show();
                                    }
                                });
                                btnOther.setOnClickListener(new View.OnClickListener
                                        () {
                                    @Override
                                    public void onClick(View v) {
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        Map<String, Serializable> map = new ArrayMap<>();
                                        map.put("customerId", customerId);
                                        map.put("type", 4);
                                        // The chosen person comes back through onActivityResult
                                        // under TRANSFER_ID and still has to be confirmed there.
                                        AppManager.jumpForResult(AddCooperatorActivity.class, map, TRANSFER_ID);

                                    }
                                });
                                btnDel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        new CustomDialog.Builder(InfoDetailActivity.this)
                                                .setMessage("确定要删除？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface
                                                                                dialog, int which) {
                                                        dialog.dismiss();
                                                        mPresenter.delInfo();
                                                    }
                                                }).setNegativeButton("取消")
                                                .create()
                                                .show();
                                    }
                                });

                            }
                        })
                        .create();

            }
            // Dims the whole activity window to half opacity while the popup is visible. The
            // dismiss listener below sets it back to 1 on every close path, including an outside
            // touch.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            // The listener is set again on each show, so a reused popup still restores the window
            // alpha.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            // The popup has MATCH_PARENT width and wrap-content height, and it slides up from the
            // bottom of the root layout.
            mPopupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Acts only when the result is RESULT_OK with request code TRANSFER_ID. It reads transferId
     * and transferName from the returned intent, names the target in a confirmation dialog, and
     * calls transferToOther with the id only after the user confirms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case TRANSFER_ID:
                    // Declared final because the confirm listener below captures it.
                    final String transferId = data.getStringExtra("transferId");
                    String transferName = data.getStringExtra("transferName");
                    new CustomDialog.Builder(InfoDetailActivity.this)
                            .setMessage("确定要将该线索转移给" + transferName + "？")
                            .setPositiveButton("确定", new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface
                                                            dialog, int which) {
                                    dialog.dismiss();
                                    mPresenter.transferToOther(transferId);
                                }
                            }).setNegativeButton("取消")
                            .create()
                            .show();
                    break;

                default:
                    break;
            }
        }

    }

}
