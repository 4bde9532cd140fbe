/*
 * Sets the status bar colour, or lets content draw beneath a semi-transparent black status bar and
 * pushes a chosen view down by the bar's height. setTranslucentForImageView builds on setColor,
 * and the fragment variant goes through the same path as the activity one.
 */
package com.example.boleme.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与透明
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only once the translucent flag is cleared and bar
        // backgrounds are enabled.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 内容延伸到状态栏下，状态栏为alpha透明度的黑色；needOffsetView下移状态栏的高度
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        // alpha runs from 0 to 255, and 0 gives a fully clear bar.
        setColor(activity, Color.argb(alpha, 0, 0, 0));
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Only views with margin layout params get the offset, and each call adds the bar height
        // to topMargin again.
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        setTranslucentForImageView(activity, alpha, needOffsetView);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; id 0 means it was not found, which gives height
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
