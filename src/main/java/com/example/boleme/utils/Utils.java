package com.example.boleme.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.boleme.base.BaseVersionCheck;
import com.example.boleme.model.home.VersionModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

import java.io.File;

/**
 * 版本检查、安装等杂项
 */
public class Utils {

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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
