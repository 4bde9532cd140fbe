/*
 * Groups app-wide helpers: a confirm dialog, a server version check, APK install, logout, click
 * throttling, keeping the screen on, default map dates and larger touch areas. Several static
 * helpers act on the top activity from AppManager, so they need a live activity on its stack.
 * logout also clears the stored login preferences and the session fields in Constant and
 * MyApplication.
 */
package com.example.boleme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

import com.example.boleme.base.BaseVersionCheck;
import com.example.boleme.base.MyApplication;
import com.example.boleme.callbacks.CustomDialogListener;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.home.SignInActivity;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.utils.NetWorkUtils;
import com.example.utils.PreferencesUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 版本检查、安装等杂项
 */
public class Utils {

    /**
     * Time in milliseconds of the previous isFastClick call, shared by all callers.
     */
    private static long lastClickTime;

    public static Utils newInstance() {
        return new Utils();
    }

    /**
     * 提示对话框，确定时回调listener
     */
    public CustomDialog createCustomeDialog(Context context, String title, String message, final CustomDialogListener listener) {
        CustomDialog dialog = new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback, so the listener runs with
                        // it already closed; 取消 has no callback.
                        dialog.dismiss();
                        listener.onPositiveClick();
                    }
                }).setNegativeButton("取消").create();
        dialog.show();
        return dialog;
    }

    /**
     * 向服务器查询最新版本，有新版本时弹出更新提示，结果交给check
     */
    public static void checkVersion(final BaseVersionCheck check) {
        new RetrofitUtils("https://app.example/blm/")
                .createService(HomeApiService.class)
                .getUpVersionData(HomeMapParameter.getHeader())
                .compose(DefaultTransformer.<VersionModel>transform())
                .subscribeWith(new ApiSubscriber<VersionModel>() {
                    @Override
                    public void onNext(VersionModel model) {
                        // check receives the model together with what UpdateManager derives from
                        // that model and the same check.
                        check.checkSuccessful(model, UpdateManager.getInstance().parseVersionCheckResult(model, check));
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        check.checkFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 打开系统安装界面
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer, and the read grant passes on
        // access to the file's URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 清除保存的登录信息，关闭所有页面并打开登录页
     */
    public static void logout() {
        Context context = MyApplication.AppContext;
        // These preference keys make up the stored login, and each one is removed.
        for (String key : new String[]{"login", "uid", "token", "name", "department", "phone", "email", "jobSn", "position", "dingId"}) {
            PreferencesUtils.remove(context, key);
        }
        Constant.token = "";
        Constant.dingId = "";
        MyApplication.userData = null;
        // The top activity must be read before exitApp empties the stack, because
        // getCurrentActivity throws on an empty stack. The sign-in page is started from it first,
        // then every stacked activity finishes.
        Activity current = AppManager.getCurrentActivity();
        current.startActivity(new Intent(current, SignInActivity.class));
        AppManager.exitApp();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetWorkAvailable(context);
    }

    /**
     * 距上次调用不到1秒时为true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime updates on every call, even fast ones, so steady taps less than a second
        // apart keep returning true.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    /**
     * 当前页面保持亮屏或取消
     */
    public static void keepScreenOn(Context context, boolean on) {
        // Acts on the top activity; the context argument is not used.
        Activity activity = AppManager.getCurrentActivity();
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 地图条件的默认时间：开始为明天零点，结束为开始后第7天零点
     */
    public static Date getDate(boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The calendar holds today's midnight, so start is today plus 1 day and end is today plus
        // 8, seven days after start. E.g. called on the 10th, start is the 11th at 00:00 and end
        // is the 18th at 00:00.
        calendar.add(Calendar.DATE, isStart ? 1 : 8);
        return calendar.getTime();
    }

    /**
     * 扩大view的点击范围，单位px
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // This runs posted to the parent so the hit rect is read after layout has given
                // the view its bounds. Each margin then widens it outward, e.g. top 20 moves the
                // top edge 20 px up. The parent holds one delegate, so a later call for another
                // child of the same parent replaces this one.
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
