/*
 * Login screen that either restores a saved session and moves straight on to MainActivity, or lets
 * the user sign in with a phone number and verification code in a popup, or open DingDingActivity
 * instead. init() requests runtime permissions, runs a version check once per flag setting,
 * rebuilds the user from the JSON stored under "login", registers push, and then jumps ahead if
 * Constant.token is set. The popup's buttons call the SignInImpl presenter. Results come back
 * through the SinginView callbacks getCodeData, refreshData and onError. getCodeData starts the
 * 60-second countdown that relabels the shared codebtn. refreshData saves the returned user, sets
 * Constant.token and dingId, opens MainActivity and registers push.
 */
package com.example.boleme.ui.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BaseVersionCheck;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.AddHousesSchemeModel;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.presenter.home.SignInImpl;
import com.example.boleme.presenter.home.SinginContract;
import com.example.boleme.ui.activity.MainActivity;
import com.example.boleme.ui.widget.CustomPopupWindow;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.StatusBarUtils;
import com.example.boleme.utils.Utils;
import com.example.utils.PreferencesUtils;
import com.example.utils.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.NoSuchElementException;

public class SignInActivity extends BaseActivity<SignInImpl> implements SinginContract.SinginView, BaseVersionCheck {

    /**
     * Clicking this opens the phone-login popup, and it is also the view the popup is shown
     * against.
     */
    @BindView(R.id.logine_switch)
    TextView logineSwitch;
    @BindView(R.id.image_logo)
    ImageView imageLogo;
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Clicking this layout opens DingDingActivity.
     */
    @BindView(R.id.logine_layout)
    LinearLayout logineLayout;

    /**
     * Popup built by showPhoneSingin; it is dismissed by its close icon and by refreshData after a
     * successful login.
     */
    private CustomPopupWindow customPopupWindow;
    /**
     * Get-code button inside the popup, assigned when the popup's child views are bound; the
     * countdown timer, the get-code click and onError all change its text or clickability.
     */
    private TextView codebtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signin;
    }

    @Override
    protected SignInImpl createPresenter() {
        // Hands this activity to the presenter; the activity implements SinginView, the view side
        // of the contract.
        return new SignInImpl(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        // requestEach emits one Permission per name, so the check below runs separately for each
        // of the four permissions.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only a denial with no rationale to show (the "don't ask again" case)
                        // triggers the toast; a plain denial stays silent and is requested again
                        // the next time init runs.
                        if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                            showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                        }
                    }
                });

        // Constant.mIsNeedCheckVersion is a static flag. Clearing it before Utils.checkVersion
        // makes the check run once; checkFailed and the double-back exit set it back to true so a
        // later pass through init checks again.
        if (Constant.mIsNeedCheckVersion) {
            Constant.mIsNeedCheckVersion = false;
            Utils.checkVersion(this);
        }

        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0, null);

        // A saved session is the Gson JSON that refreshData writes under the "login" key. When
        // present, it is turned back into a DinDinModel, and its token and dingId are copied into
        // Constant before push registration.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(getApplicationContext(), "login", ""))) {
            MyApplication.userData = new Gson().fromJson(PreferencesUtils.getString(getApplicationContext(), "login", ""), DinDinModel.class);
            Constant.token = MyApplication.userData.getToken();
            Constant.dingId = MyApplication.userData.getDingId();
            //JPush
            JPushInterface.setDebugMode(true);
            JPushInterface.init(SignInActivity.this);
            String registrationID = JPushInterface.getRegistrationID(SignInActivity.this);
            Logger.d("JpushReceiver RegisterId:" + registrationID);
            PreferencesUtils.putString(SignInActivity.this, getResources().getString(R.string.jpush_registerid), registrationID);
            JPushInterface.resumePush(MyApplication.AppContext);
            JPushInterface.setAlias(MyApplication.AppContext, 0, MyApplication.userData.getId());
        }

        // Constant.token may come from the restore above or from earlier in the process; any
        // non-empty token hands off to MainActivity through AppManager.jumpAndFinish.
        if (!StringUtils.isEmpty(Constant.token)) {
            AppManager.jumpAndFinish(MainActivity.class);
        }
        // 60 000 ms in 1 000 ms ticks. onTick shows the whole seconds left (for example, 45 300 ms
        // remaining gives 45300 / 1000 = 45), and it keeps codebtn unclickable in c_red. onFinish
        // restores the label, clickability and white text. The timer is only created here;
        // getCodeData starts it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codebtn.setText((millisUntilFinished / 1000) + "秒后获取验证码");
                codebtn.setClickable(false);
                codebtn.setTextColor(ContextCompat.getColor(mContext,R.color.c_red));
            }

            @Override
            public void onFinish() {
                codebtn.setText("获取验证码");
                codebtn.setClickable(true);
                codebtn.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
        };
    }

    @Override
    public void onBackPressed() {
        // AppManager.exitTwice decides whether this press is the confirming second one; before
        // exiting, the version flag is re-armed so the check runs again on a later init.
        if (AppManager.exitTwice()) {
            Constant.mIsNeedCheckVersion = true;
            AppManager.exitApp();
        } else {
            showToast("再按一次退出程序");
        }
    }

    @OnClick({R.id.logine_switch, R.id.logine_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.logine_switch:
                showPhoneSingin();
                break;
            case R.id.logine_layout:
                // If AppManager.jump throws NoSuchElementException, the catch falls back to
                // startActivity with an explicit Intent so DingDingActivity still opens.
                try {
                    AppManager.jump(DingDingActivity.class);
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                    startActivity(new Intent(SignInActivity.this, DingDingActivity.class));
                }

                break;
            default:
                break;
        }
    }

    /***
     * 弹出输入电话号登录
     */
    public void showPhoneSingin() {
        // Builds a full-screen popup from popu_singin with all listeners wired in getChildView;
        // any exception while building or showing it is printed and swallowed, so the activity
        // stays up.
        try {
            customPopupWindow = new CustomPopupWindow.Builder(this).setView(R.layout.popu_singin)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            ImageView close = view.findViewById(R.id.image_close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customPopupWindow.dismiss();
                                }
                            });
                            //电话号
                            final EditText phone = view.findViewById(R.id.logine_account);
                            //验证码
                            final EditText password = view.findViewById(R.id.logine_code);
                            //获取验证码
                            codebtn = view.findViewById(R.id.getCodebtn);
                            // Login starts unclickable; only the code field's TextWatcher below
                            // makes it clickable.
                            final TextView loginebtn = view.findViewById(R.id.logineBtn);
                            loginebtn.setClickable(false);
                            codebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checks run in order: empty phone, then
                                    // StringUtils.checkCellPhone. Only a valid number shows
                                    // loading, disables codebtn so repeated taps send no extra
                                    // requests, and asks the presenter for a code; getCodeData or
                                    // onError later ends the loading.
                                    if (phone.getText().toString().trim().isEmpty()) {
                                        showToast("请输入手机号");
                                    }else if (!StringUtils.checkCellPhone(phone.getText().toString().trim())) {
                                        showToast("手机号码不正确");
                                    }else {
                                        showLoading();
                                        codebtn.setClickable(false);
                                        mPresenter.getCode(phone.getText().toString().trim());
                                    }

                                }
                            });

                            loginebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checks run in order: empty phone, phone format, empty code.
                                    // The first failing check shows its toast and nothing is sent;
                                    // otherwise the trimmed phone and code go to
                                    // mPresenter.getData.
                                    if (phone.getText().toString().trim().isEmpty()) {
                                        showToast("请输入手机号");
                                    } else if (!StringUtils.checkCellPhone(phone.getText().toString().trim())) {
                                        showToast("手机号码不正确");
                                    } else if (password.getText().toString().trim().isEmpty()) {
                                        showToast("请输入验证码");
                                    }else {
                                        showLoading();
                                        mPresenter.getData(phone.getText().toString().trim(),password.getText().toString().trim());
                                    }
                                }
                            });

                            // The button state is recomputed only when the code field changes;
                            // both fields must be non-blank after trimming for it to turn white
                            // and clickable.
                            password.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (!phone.getText().toString().trim().isEmpty() && !password.getText().toString().trim().isEmpty()) {
                                        loginebtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                        loginebtn.setClickable(true);
                                    } else {
                                        // semi-transparent white
                                        loginebtn.setTextColor(0x70FFFFFF);
                                        loginebtn.setClickable(false);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                        }
                    })
                    .setOutsideTouchable(true)
                    .create();
            // Shown at the bottom relative to logineSwitch; with MATCH_PARENT width and height it
            // covers the screen.
            customPopupWindow.showAtLocation(logineSwitch, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkSuccessful(VersionModel afterModel, boolean isNeedUpdate) {

    }

    @Override
    public void checkFailed(String errCode, String msg) {
        // Re-arms the version flag so the check is tried again the next time init runs.
        Constant.mIsNeedCheckVersion = true;
    }


    @Override
    public void getCodeData(AddHousesSchemeModel data) {
        // Ends the loading started by the get-code click and starts the 60-second countdown, which
        // keeps codebtn disabled until onFinish.
        dismissLoading();
        showToast("获取验证码成功");
        countDownTimer.start();
    }

    @Override
    public void refreshData(DinDinModel data) {
        // Saves the whole model as JSON under "login", which init reads back on a later start,
        // plus single fields as strings; the + "" concatenation turns a null field into the text
        // "null" instead of throwing.
        MyApplication.userData = data;
        PreferencesUtils.putString(getApplicationContext(), "login", new Gson().toJson(data));
        PreferencesUtils.putString(getApplicationContext(), "uid", data.getId() + "");
        PreferencesUtils.putString(getApplicationContext(), "token", data.getToken() + "");
        PreferencesUtils.putString(getApplicationContext(), "name", data.getUsername() + "");
        PreferencesUtils.putString(getApplicationContext(), "department", data.getDepartment() + "");
        PreferencesUtils.putString(getApplicationContext(), "phone", data.getPhone() + "");
        PreferencesUtils.putString(getApplicationContext(), "email", data.getEmail() + "");
        PreferencesUtils.putString(getApplicationContext(), "jobSn", data.getJobnumber() + "");
        PreferencesUtils.putString(getApplicationContext(), "position", data.getPosition() + "");
        PreferencesUtils.putString(getApplicationContext(), "dingId", data.getUnionid() + "");
        // These statics are what init checks to skip login, so they must be set before handing off
        // to MainActivity.
        Constant.token = data.getToken();
        Constant.dingId = data.getDingId();
        // The popup is dismissed and MainActivity requested before push setup runs; finish() at
        // the end closes this screen.
        customPopupWindow.dismiss();
        AppManager.jumpAndFinish(MainActivity.class);
        dismissLoading();
        showToast("登录成功");
        //JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(SignInActivity.this);
        String registrationID = JPushInterface.getRegistrationID(SignInActivity.this);
        Logger.d("JpushReceiver RegisterId:" + registrationID);
        PreferencesUtils.putString(SignInActivity.this, getResources().getString(R.string.jpush_registerid), registrationID);
        JPushInterface.resumePush(MyApplication.AppContext);
        JPushInterface.setAlias(MyApplication.AppContext, 0, MyApplication.userData.getId());
        finish();
    }

    @Override
    public void onError(String code, String msg) {
        // Ends the loading and makes codebtn clickable again, since the get-code click disabled
        // it; this lets the user retry after a failure, and the callback's message is shown as a
        // toast.
        dismissLoading();
        Log.e("error",msg);
        showToast(msg);
        codebtn.setClickable(true);
    }


    /**
     * Created in init and started by getCodeData; cancelled in onDestroy so its ticks stop
     * updating codebtn once the activity is destroyed.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setTranslucentForImageView(SignInActivity.this, 10, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the cancel when no timer was ever assigned.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
