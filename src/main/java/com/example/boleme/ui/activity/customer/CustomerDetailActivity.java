/*
 * Shows one customer's record: a header with the customer's name, company, address, follow-up
 * status, cooperators, owner and reason, above five tabbed fragments. The customer id comes from
 * the launching intent and is handed to the presenter, which loads the detail and reports back
 * through refreshData or onError. The "more" popup is built from the actions the presenter returns
 * in onMoreResult, and each action ends in a presenter call or a screen jump. Successful transfers
 * and deletes close the screen and post refresh events on EventBus, and an incoming request 1 /
 * type 15 event reloads this screen.
 */
package com.example.boleme.ui.activity.customer;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.boleme.model.customer.CustomerDetail;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.presenter.customer.CustomerDetailContract;
import com.example.boleme.presenter.customer.CustomerDetailPresenterImpl;
import com.example.boleme.ui.fragment.customer.AccessoryFragment;
import com.example.boleme.ui.fragment.customer.CoordinatorFragment;
import com.example.boleme.ui.fragment.customer.DetailFragment;
import com.example.boleme.ui.fragment.customer.ProcessFragment;
import com.example.boleme.ui.fragment.customer.RemindFragment;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter is created through createPresenter and reached as mPresenter. Every network result
 * comes back through the CustomerDetailView callbacks below.
 */
public class CustomerDetailActivity extends BaseActivity<CustomerDetailPresenterImpl>
        implements CustomerDetailContract.CustomerDetailView {
    private ArrayList<Fragment> fragList;
    /**
     * The titles are in the same order as the fragments added to fragList in init. The tab layout
     * pairs them by index, so reordering one without the other mislabels the tabs.
     */
    private String[] tabTitle = new String[]{"跟进过程", "详情", "协作人", "附件", "提醒"};
    @BindView(R.id.tl_customer)
    SlidingTabLayout tlCustomer;
    @BindView(R.id.vp_customer)
    ViewPager vpCustomer;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.img_red_line)
    ImageView imgRedLine;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.tv_cooperator)
    TextView tvCooperator;
    @BindView(R.id.tv_duty_person)
    TextView tvDutyPerson;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_status_info)
    TextView tvStatusInfo;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    /**
     * Built lazily by showPopMenu and then reused. onMoreResult drops it when it is not showing,
     * so the next build reads the latest action list.
     */
    private PopupWindow mPopupWindow;
    /**
     * Read from the "customerId" intent extra in init, and used by every presenter call that
     * targets this customer.
     */
    private String mCustomersId;
    /**
     * Request code for the transfer-to-other picker. onActivityResult matches it to open the
     * confirmation dialog.
     */
    private final static int TRANSFER_ID = 14;
    /**
     * Filled by onMoreResult and read when the popup's buttons are set up. A button is shown only
     * if an entry here carries its exact name.
     */
    private List<MoreDetail.ListBean> mMoreList = new ArrayList<>();
    /**
     * Holds the last editable detail loaded by onDetailResult, which passes it on to the edit
     * screen.
     */
    private DetailList detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * BaseActivity inflates this layout, presumably before init runs, since init uses the bound
     * views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected CustomerDetailPresenterImpl createPresenter() {
        return new CustomerDetailPresenterImpl(this);
    }

    /**
     * Setup order matters. Permissions come first so the title's "more" button exists early. The
     * subscriber is registered before any event can arrive, and the fragments are attached to the
     * pager before they receive the customer id.
     */
    @Override
    protected void init() {
        setTitle("客户详情", false);
        // Also restores the logged-in user from preferences when the in-memory copy is null.
        initPermission();
        //注册eventbus
        EventBus.getDefault().register(this);
        //获取客户id
        mCustomersId = getIntent().getStringExtra("customerId");
        //获取消息id
        String messageId = getIntent().getStringExtra("messagId");
        // The intent extra key is spelled "messagId", so callers must use that key. Only when a
        // message id is present does the presenter clear that message.
        if (!TextUtils.isEmpty(messageId)) {
            mPresenter.clear(messageId);
        }
        //初始化相关内容
        fragList = new ArrayList<Fragment>();
        // The index positions matter. The casts below and in refreshData take index 0 as
        // ProcessFragment, 1 as DetailFragment, 2 as CoordinatorFragment, 3 as AccessoryFragment
        // and 4 as RemindFragment.
        fragList.add(new ProcessFragment());
        fragList.add(new DetailFragment());
        fragList.add(new CoordinatorFragment());
        fragList.add(new AccessoryFragment());
        fragList.add(new RemindFragment());
        tlCustomer.setViewPager(vpCustomer, tabTitle, this, fragList);
        // Starts the header load. The result arrives later in refreshData or onError, after the
        // fragments below have their customer id. RemindFragment gets its id only in refreshData,
        // because it also needs the customer name.
        mPresenter.refresh(mCustomersId);
        //跟进界面
        ((ProcessFragment) fragList.get(0)).getCustomerId(mCustomersId);
        ((AccessoryFragment) fragList.get(3)).getCustomerId(mCustomersId);
        ((CoordinatorFragment) fragList.get(2)).getCustomerId(mCustomersId);
        ((DetailFragment) fragList.get(1)).getCustomerId(mCustomersId);
        // Only records an analytics event for each tab. Switching pages is handled by the tab
        // layout itself, and reselecting a tab does nothing.
        tlCustomer.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0://跟进过程
                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_gjgc", "客户_客户详情_跟进过程");
                        break;
                    case 1://详情
                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_xx", "客户_客户详情_详情");
                        break;
                    case 2://协作人
                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_xzr", "客户_客户详情_协作人");
                        break;
                    case 3://附件
                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_fj", "客户_客户详情_附件");
                        break;
                    case 4://提醒
                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_tx", "客户_客户详情_提醒");
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Logs the back analytics event and closes the screen without posting any refresh event.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_return", "客户_客户详情_返回");
        finish();
    }

    /**
     * 设置权限
     */
    private void initPermission() {
        // After process death the static user can be null. It is then rebuilt from the "login"
        // JSON in preferences, which also restores the global token and ding id. With no saved
        // login it stays null, and no "more" button is added.
        if (MyApplication.userData == null) {
            String login = PreferencesUtils.getString(getApplicationContext(), "login", "");
            if (!TextUtils.isEmpty(login)) {
                MyApplication.userData = new Gson().fromJson(login, DinDinModel.class);
                Constant.token = MyApplication.userData.getToken();
                Constant.dingId = MyApplication.userData.getDingId();
            }
        }
        // Holding any one of the four customer permission paths adds the "more" button. The
        // specific actions inside the popup are decided later by the server list, not by these
        // permissions.
        if (MyApplication.userData != null && MyApplication.userData.getPermission() != null
                && (MyApplication.userData.getPermission().contains("/customer/delete")
                || MyApplication.userData.getPermission().contains("/customer/transferToOcean")
                || MyApplication.userData.getPermission().contains("/customer/update")
                || MyApplication.userData.getPermission().contains("/customer/transfer"))) {
            setTitleRightBtn("更多", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MyApplication.AppContext, "customer_details_more", "客户_客户详情_更多");
                    // The popup is not opened here. It opens from onMoreResult once the presenter
                    // returns the allowed actions.
                    mPresenter.getMore(mCustomersId);
                }
            });
        }
    }

    /**
     * 弹出更多
     */
    public void showPopMenu() {
        // Does nothing while the popup is already showing. This stops a double tap from stacking a
        // second dimming or show call.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            if (mPopupWindow == null) {
                // The builder's child-view callback wires the buttons. The list it reads is
                // mMoreList as it stands at that moment, which is why onMoreResult throws away a
                // stale popup before calling here.
                mPopupWindow = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.popup_up)
                        .setWidthAndHeight(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.5f) // 设置背景透明度
                        .setAnimationStyle(R.style.AnimUp) // 设置动画
                        .setOutsideTouchable(true) // 设置外部可点击
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {

                            @Override
                            public void getChildView(View view, int layoutResId) {

                                Button btnEdit = (Button) view.findViewById(R.id.btn_edit);
                                Button btnOther = (Button) view.findViewById(R.id.btn_other);
                                Button btnOcean = (Button) view.findViewById(R.id.btn_ocean);
                                Button btnDel = (Button) view.findViewById(R.id.btn_del);
                                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                                boolean editBool = false;
                                boolean otherBool = false;
                                boolean delBool = false;
                                boolean oceanBool = false;
                                // The entries are matched by exact name. Each flag turns true if
                                // at least one entry matches, so duplicate entries are harmless.
                                // An empty list hides all four action buttons and leaves only
                                // cancel.
                                for (int i = 0; i < mMoreList.size(); i++) {
                                    if (mMoreList.get(i).getName().equals("编辑")) {
                                        editBool = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("转移给他人")) {
                                        otherBool = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("删除")) {
                                        delBool = true;
                                    }
                                    if (mMoreList.get(i).getName().equals("转移至公海")) {
                                        oceanBool = true;
                                    }
                                }
                                btnEdit.setVisibility(editBool ? View.VISIBLE : View.GONE);
                                btnOther.setVisibility(otherBool ? View.VISIBLE : View.GONE);
                                btnOcean.setVisibility(oceanBool ? View.VISIBLE : View.GONE);
                                btnDel.setVisibility(delBool ? View.VISIBLE : View.GONE);
                                btnEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_more_bj", "客户_客户详情_更多_编辑");
                                        // Editing first fetches the full detail. The jump to the
                                        // edit screen happens in onDetailResult, not here.
                                        mPresenter.getDetail(mCustomersId);
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_more_qx", "客户_客户详情_更多_取消");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                    }
                                });
                                // The popup is dismissed before the confirm dialog opens, so the
                                // window's dim is restored first. Cancelling the dialog only
                                // closes it and sends no request.
                                btnOcean.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_more_zygh", "客户_客户详情_更多_转移公海");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        CustomDialog custom = new CustomDialog.Builder(CustomerDetailActivity.this)
                                                .setMessage("确定将该客户转移至公海？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        // The outcome is handled in onTransferResult.
                                                        mPresenter.transferToOcean(mCustomersId);
                                                    }
                                                }).setNegativeButton("取消").create();
                                        custom.show();
                                    }
                                });
                                btnOther.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_more_zytr", "客户_客户详情_更多_转移他人");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        // Launches the cooperator picker with type 6 and waits for
                                        // a result under TRANSFER_ID. The actual transfer starts
                                        // only after the user confirms in onActivityResult.
                                        Map<String, Serializable> map = new ArrayMap<>();
                                        map.put("customerId", mCustomersId);
                                        map.put("type", 6);
                                        AppManager.jumpForResult(AddCooperatorActivity.class, map, TRANSFER_ID);
                                    }
                                });
                                // Deletion is confirmed the same way as the ocean transfer. The
                                // result comes back in onDelResult.
                                btnDel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(MyApplication.AppContext, "customer_more_sc", "客户_客户详情_更多_删除");
                                        if (mPopupWindow != null) {
                                            mPopupWindow.dismiss();
                                        }
                                        CustomDialog custom = new CustomDialog.Builder(CustomerDetailActivity.this)
                                                .setMessage("确定要删除？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        mPresenter.delCustomer(mCustomersId);
                                                    }
                                                }).setNegativeButton("取消").create();
                                        custom.show();
                                    }
                                });
                            }
                        })
                        .create();
            }
            //设置背景半透明
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the whole activity window while the popup is open. The dismiss listener, set
            // again on each show, puts the alpha back to 1 however the popup closes.
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            //关闭事件
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            // The popup is anchored to the bottom of the root layout and fills its width.
            mPopupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Runs on a successful load, including reloads from the retry link and from EventBus. The
     * first step hides any error banner.
     */
    @Override
    public void refreshData(final CustomerDetail detail) {
        haveNetwork();
        ((ProcessFragment) fragList.get(0)).getBrand(detail.getName());
        ((RemindFragment) fragList.get(4)).getCustomerId(mCustomersId, detail.getName());
        // The header fields are filled straight from the response. The address is trimmed, and the
        // other labels get a fixed prefix.
        tvBrandName.setText(detail.getName());
        tvFullName.setText("客户全称：" + detail.getCustomerCompany());
        tvAddress.setText("地址：" + detail.getAddress().trim());
        tvFollowStatus.setText(detail.getStatus());
        tvCooperator.setText("协作人：" + detail.getCooperate());
        tvDutyPerson.setText("负责人：" + detail.getUserName());
        tvReason.setText(detail.getReason());
        // The red line shows only when isRed is exactly 1. Any other value, such as 0 or 2, hides
        // it.
        imgRedLine.setVisibility(detail.getIsRed() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * "000" is the success code. On success the screen closes and two events with request 1 go
     * out, type 4 and type 5, so subscribers can reload the customer and lead lists. On failure
     * the server message is shown and the screen stays open.
     */
    @Override
    public void onTransferResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<>(1, 4, "刷新客户列表"));
            EventBus.getDefault().post(new MsgEvent<>(1, 5, "刷新线索列表"));
        }
    }

    /**
     * The same success check as the transfer result, but only the type 4 customer-list event is
     * posted.
     */
    @Override
    public void onDelResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<>(1, 4, "刷新客户列表"));
        }
    }

    /**
     * Passes the loaded detail with type 2 to AddCustomerActivity. That screen reloads this one by
     * posting the request 1 / type 15 event handled in onEvent.
     */
    @Override
    public void onDetailResult(DetailList list) {
        detail = list;
        Map<String, Serializable> map = new ArrayMap<>();
        map.put("detail", detail);
        map.put("type", 2);
        AppManager.jump(AddCustomerActivity.class, map);
    }

    /**
     * Replaces the action list rather than appending to it, so repeated taps never pile up
     * duplicates. A popup that is not showing is discarded, so showPopMenu rebuilds it from the
     * new list. A showing one is kept and left unchanged.
     */
    @Override
    public void onMoreResult(MoreDetail detail) {
        mMoreList.clear();
        mMoreList.addAll(detail.getList());
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow = null;
        }
        showPopMenu();
    }

    /**
     * Every error shows its message as a toast. Only "noNetwork" gets the disconnected banner.
     * Every other code, known or not, gets the generic error banner. Both banners show the reload
     * link.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        showToast(errorMsg);
        switch (errorCode) {
            case "noNetwork":
                noNetwork();
                break;
            case "timeOut":
                requestError();
                break;
            case "syntaxError":
                requestError();
                break;
            case "error":
                requestError();
                break;
            default:
                requestError();
                break;
        }
    }

    /**
     * The status bar, its text and the reload link together form the error banner over the
     * content.
     */
    private void noNetwork() {
        llStatus.setVisibility(View.VISIBLE);
        tvReload.setVisibility(View.VISIBLE);
        tvStatusInfo.setText("网络似乎断开了");
    }

    /**
     * Hides the banner and the reload link. The text is reset to the disconnected message, but it
     * is not visible while hidden.
     */
    private void haveNetwork() {
        llStatus.setVisibility(View.GONE);
        tvReload.setVisibility(View.GONE);
        tvStatusInfo.setText("网络似乎断开了");
    }

    private void requestError() {
        llStatus.setVisibility(View.VISIBLE);
        tvReload.setVisibility(View.VISIBLE);
        tvStatusInfo.setText("很抱歉，系统出错啦");
    }

    /**
     * Called after the transfer-to-other request. It has the same success handling as onDelResult.
     */
    @Override
    public void onTransOtherResult(BaseEntity entity) {
        showToast(entity.getMsg());
        if (entity.getCode().equals("000")) {
            finish();
            EventBus.getDefault().post(new MsgEvent<>(1, 4, "刷新客户列表"));
        }
    }

    /**
     * The retry link repeats the initial load. A success hides the banner again through
     * refreshData.
     */
    @OnClick(R.id.tv_reload)
    public void clickReload() {
        mPresenter.refresh(mCustomersId);
    }


    /**
     * Only RESULT_OK is handled, so if the picker is cancelled, nothing happens. Request codes
     * other than TRANSFER_ID are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断返回
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TRANSFER_ID://转移给他人返回
                    // The picker is expected to return both extras. The name is used only in the
                    // confirmation text, and only the id is sent to the presenter.
                    final String transferId = data.getStringExtra("transferId");
                    final String transferName = data.getStringExtra("transferName");
                    CustomDialog custom = new CustomDialog.Builder(CustomerDetailActivity.this)
                            .setMessage("确定要将该客户转移给" + transferName + "？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Only the chosen person's id is passed. The outcome arrives
                                    // in onTransOtherResult.
                                    mPresenter.transToOther(transferId);
                                }
                            }).setNegativeButton("取消").create();
                    custom.show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives every MsgEvent posted on the default bus, because init registered this activity
     * there. Only request 1 with type 15 acts, reloading the header. Other events, such as the
     * type 4 list refresh this screen posts itself, are ignored.
     */
    @Subscribe
    public void onEvent(MsgEvent msgEvent) {
        final int request = msgEvent.getRequest();
        final int type = msgEvent.getType();
        if (request == 1 && type == 15) {
            //刷新客户详情
            mPresenter.refresh(mCustomersId);
        }
    }
}
