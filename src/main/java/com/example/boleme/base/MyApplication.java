/*
 * When the process starts, stores the application context in a static field for code that has no
 * Context. It also adds an Android log adapter so that Logger writes to logcat.
 */
package com.example.boleme.base;

import android.app.Application;
import android.content.Context;

import com.example.boleme.model.home.DinDinModel;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class MyApplication extends Application {

    public static Context AppContext;
    /**
     * 登录用户，登录或读取保存的登录信息后赋值
     */
    public static DinDinModel userData;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
