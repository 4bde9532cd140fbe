/*
 * Shows one ocean customer record, identified by the customerId intent extra, and offers grabbing,
 * editing, transferring and deleting it. init restores login data if needed, adds a More button
 * when the user's permission paths allow it, and asks the presenter for the detail. The presenter
 * answers through the OceanDetailView callbacks: refreshData fills the screen, onError sets the
 * loading layout state, onMoreResult opens the action popup, and the remaining callbacks report
 * each action's outcome. Which popup buttons appear is decided by the names in mMoreList, the list
 * that the More request returns. A successful grab, delete or transfer toasts the message, closes
 * the screen and posts a MsgEvent(1, 3, ...) on the default EventBus.
 */
package com.example.boleme.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.customer.OceanDetail;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.OceanDetailContract;
import com.example.boleme.presenter.customer.OceanDetailPresenterImpl;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.ui.widget.LoadingLayout;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OceanDetailActivity extends BaseActivity<OceanDetailPresenterImpl> implements OceanDetailContract.OceanDetailView {

    @BindView(R.id.ll_loading)
    LoadingLayout llLoading;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.btn_rob)
    Button btnRob;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.tv_advertise)
    TextView tvAdvertise;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.img_red_line)
    ImageView imgRed;

    /**
     * Built lazily by showPopMenu and then reused. onMoreResult sets it back to null when it is
     * not showing, so the next menu is built again.
     */
    private CustomPopupWindow mPopupWindow;

    /**
     * Read from the launching intent in init. It is passed to every presenter call on this screen
     * except transToOther, which gets the chosen person's id instead.
     */
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocean_detail;
    }

    @Override
    protected OceanDetailPresenterImpl createPresenter() {
        return new OceanDetailPresenterImpl(this);
    }

    @Override
    protected void init() {
        customerId = getIntent().getStringExtra("customerId");

        setTitle("客户详情", false);

        // 4: loading
        llLoading.setStatus(4);

        // Retry path: the layout goes back to its loading state and the detail is requested again.
        // onError is what sets the error and no-network states.
        llLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                llLoading.setStatus(4);
                mPresenter.refresh(customerId);
            }
        });

        // initPermission runs before the first request, so the More button is already in place
        // when the detail arrives.
        initPermission();

        mPresenter.refresh(customerId);
    }

    private void initPermission() {

        // When the application-wide user data is null, it is restored from the "login" preference
        // as JSON. The token and ding id in Constant are refreshed from it at the same time.
        if (MyApplication.userData == null) {
            String loginData = PreferencesUtils.getString(getApplicationContext(), "login", "");
            if(!TextUtils.isEmpty(loginData)){
                MyApplication.userData = new Gson().fromJson(loginData,DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }
        }

        // Without a permission list, no More button is added.
        if (MyApplication.userData.getPermission() == null) {
            return;
        }

        // Any one of the transfer, delete or update paths is enough to add the More button. Which
        // actions actually appear is decided later from the server list in onMoreResult.
        if (MyApplication.userData.getPermission().contains("/ocean/transferToPeople")
                || MyApplication.userData.getPermission().contains("/ocean/delete")|| MyApplication.userData.getPermission().contains("/ocean/update")) {
            setTitleRightBtn("更多", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_more","公海_公海详情_更多");
                    // The answer arrives in onMoreResult, which fills mMoreList and opens the
                    // popup.
                    mPresenter.getOceanMore(customerId);
                }
            });
        }
    }


    @OnClick(R.id.btnBack)
    public void back() {
        MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_return" ,"公海_公海详情_返回");
        finish();
    }


    @Override
    public void refreshData(OceanDetail data) {
        // 0: success
        llLoading.setStatus(0);
        OceanDetail.CustomerBean customer = data.getCustomer();

        // The brand line is brand plus, in full-width brackets, an optional 总部, the area with
        // every 市 removed, and the attribute, with 直客 dropped. Example: brand B, area 上海市,
        // attribute 直客 and headquarters 1 give B（总部上海）; with headquarters 0 the result is B（上海）.
        String area = customer.getArea();
        if (area.contains("市")) {
            area = area.replace("市", "");
        }

        String attr = customer.getAttribute();
        if (attr.equals("直客")) {
            attr = "";
        }


        if (customer.getHeadquarters() == 1) {
            tvBrandName.setText(customer.getBrand() + "（" + "总部" + area + attr + "）");
        } else {
            tvBrandName.setText(customer.getBrand() + "（" + area + attr + "）");
        }
        // The rob button is shown only when rule is the string "1"; any other value hides it.
        if (data.getRule().equals("1")) {
            btnRob.setVisibility(View.VISIBLE);
        } else {
            btnRob.setVisibility(View.GONE);
        }

        tvFullName.setText(customer.getCustomerCompany());
        tvLevel.setText("客户级别：" + customer.getLevel());
        tvContent.setText(customer.getCustomerSummary());
        tvSource.setText(customer.getSource());
        tvFollowStatus.setText(customer.getFollowStatus());
        tvAdvertise.setText(data.getAdvertisement());
        tvCreateTime.setText(customer.getCreateTime());
        tvLastTime.setText(customer.getUpdateTime());
        // The red-line image is visible only when isRed is 1.
        if (data.getCustomer().getIsRed() == 1) {
            imgRed.setVisibility(View.VISIBLE);
        } else {
            imgRed.setVisibility(View.GONE);
        }

    }

    /**
     * Result of robCustomer. The message is always toasted; only code 000 closes the screen and
     * posts the refresh event.
     */
    @Override
    public void robCustomerResult(BaseEntity data) {
        showToast(data.getMsg());
        if (data.getCode().equals("000")) {
            finish();

            EventBus.getDefault().post(new MsgEvent<String>(1, 3, "刷新公海数据"));

        }

    }

    /**
     * The message is toasted first in every case. Any code other than noNetwork, unknown codes
     * included, falls through to the error state.
     */
    @Override
    public void onError(String code, String msg) {
        showToast(msg);

        switch (code) {
            case "noNetwork":
                // 3: no network
                llLoading.setStatus(3);
                break;

            case "error":
            case "timeOut":
            case "syntaxError":
            default:
                // 2: error
                llLoading.setStatus(2);
                break;

        }

    }

    /**
     * Holds the action entries from the last More request. The popup's child-view callback scans
     * their names to decide which buttons to show.
     */
    private List<MoreDetail.ListBean> mMoreList = new ArrayList<>();

    @Override
    public void onMoreResult(MoreDetail data) {
        mMoreList.clear();
        mMoreList.addAll(data.getList());
        // A popup that was built but is hidden is discarded, so showPopMenu builds a new one and
        // sets button visibility again from the new list. A popup that is still showing is kept,
        // and showPopMenu then does nothing.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow = null;
        }
        showPopMenu();
    }

    /**
     * Delete result. On code 000 the list-refresh event is posted, then the screen closes.
     */
    @Override
    public void onDelResult(BaseEntity data) {
        showToast(data.getMsg());
        if (data.getCode().equals("000")) {
            EventBus.getDefault().post(new MsgEvent<String>(1, 3, "删除公海客户刷新公海列表数据"));
            finish();
        }

    }

    /**
     * Transfer result, reached from the confirmation in onActivityResult. It follows the same code
     * 000 rule as the delete result.
     */
    @Override
    public void onTransResult(BaseEntity data) {
        showToast(data.getMsg());
        if (data.getCode().equals("000")) {
            EventBus.getDefault().post(new MsgEvent<String>(1, 3, "转移给他人刷新公海列表数据"));
            finish();
        }
    }

    /**
     * Edit path: the full detail fetched by getDetail is handed to AddCustomerActivity with type
     * 5. The popup is dismissed after the jump.
     */
    @Override
    public void onDetailResult(DetailList data) {
        Map<String, Serializable> map = new ArrayMap<>();
        map.put("detail", data);
        map.put("type", 5);  //公海编辑
        AppManager.jump(AddCustomerActivity.class, map);

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();

        }

    }


    @OnClick(R.id.btn_rob)
    public void onViewClicked() {
        MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_qiang" ,"公海_公海详情_抢");
        // The rob request is only sent after the user confirms in this dialog.
        showRobDialog();
    }

    private void showRobDialog() {
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要抢该客户？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.robCustomer(customerId);//执行抢客户逻辑
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消")
                .create()
                .show();
    }

    /**
     * Does nothing while the popup is showing. Otherwise it builds the popup the first time, dims
     * the activity window to alpha 0.5, and registers a dismiss listener that restores alpha 1. It
     * then shows the popup at the bottom of ll_root. The dismiss listener is set again on every
     * show, replacing the previous one.
     */
    public void showPopMenu() {

        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            if (mPopupWindow == null) {
                mPopupWindow = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.popup_up)
                        .setWidthAndHeight(-1, -2)
                        .setBackGroundLevel(0.5f)
                        .setAnimationStyle(R.style.AnimUp)
                        .setOutsideTouchable(true)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                // The ocean entry and its v_ocean view are hidden on this screen.
                                view.findViewById(R.id.v_ocean).setVisibility(View.GONE);
                                Button editBtn = (Button) view.findViewById(R.id.btn_edit);
                                Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
                                Button otherBtn = (Button) view.findViewById(R.id.btn_other);
                                Button oceanBtn = (Button) view.findViewById(R.id.btn_ocean);
                                oceanBtn.setVisibility(View.GONE);
                                Button delBtn = (Button) view.findViewById(R.id.btn_del);


                                // Each flag turns on when any entry name matches exactly.
                                // Duplicates change nothing, and an empty list hides all three
                                // buttons. Example: names [编辑, 删除] show edit and delete and hide
                                // transfer.
                                boolean needEdit = false;
                                boolean needOther = false;
                                boolean needDel = false;
                                for (int i = 0; i < mMoreList.size(); i++) {
                                    if (mMoreList.get(i).getName().equals("编辑")) {
                                        needEdit = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("转移给他人")) {
                                        needOther = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("删除")) {
                                        needDel = true;
                                    }
                                }

                                editBtn.setVisibility(needEdit ? View.VISIBLE : View.GONE);
                                otherBtn.setVisibility(needOther ? View.VISIBLE : View.GONE);
                                delBtn.setVisibility(needDel ? View.VISIBLE : View.GONE);


                                editBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_more_bj" ,"公海_公海详情_更多_编辑");
                                        // The result comes back in onDetailResult, which opens the
                                        // editor and dismisses this popup.
                                        mPresenter.getDetail(customerId);
                                    }
                                });

                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_more_qx" ,"公海_公海详情_更多_取消");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                    }
                                });

                                oceanBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                                otherBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_more_zytr" ,"公海_公海详情_更多_转移他人");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        Map<String, Serializable> map = new ArrayMap<>();
                                        map.put("customerId", customerId);
                                        map.put("type",5);
                                        // The chosen person comes back through onActivityResult
                                        // under TRANSFER_ID.
                                        AppManager.jumpForResult(AddCooperatorActivity.class, map, TRANSFER_ID);

                                    }
                                });


                                delBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext,"opensea_details_qiang" ,"公海_公海详情_更多_删除");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }

                                        // Deletion needs a second confirmation. The popup is
                                        // already dismissed before this dialog opens.
                                        new CustomDialog.Builder(OceanDetailActivity.this)
                                                .setMessage("确定要删除？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // The answer arrives in onDelResult.
                                                        mPresenter.delOceanCustomer(customerId);
                                                    }
                                                })
                                                .setNegativeButton("取消")
                                                .create()
                                                .show();

                                    }
                                });


                            }
                        })
                        .create();


            }
            // The window stays dimmed until the popup is dismissed, because only the dismiss
            // listener below restores full opacity.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            getWindow().setAttributes(layoutParams);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    getWindow().setAttributes(layoutParams);
                }
            });
            mPopupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Request code for picking the transfer target. It must match the case in onActivityResult.
     */
    private static final int TRANSFER_ID = 13;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code TRANSFER_ID is handled; any other return is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TRANSFER_ID:
                    // transferId is final because the dialog's click listener captures it.
                    // transferName is used only in the confirmation text.
                    final String transferId = data.getStringExtra("transferId");
                    String transferName = data.getStringExtra("transferName");
                    new CustomDialog.Builder(this)
                            .setMessage("确定要将该客户转移给"+transferName+"？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The answer arrives in onTransResult.
                                    mPresenter.transToOther(transferId);
                                }
                            })
                            .setNegativeButton("取消")
                            .create()
                            .show();

                    break;
            }
        }

    }
}
