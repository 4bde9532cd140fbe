/*
 * Black is set once in the constructor; touches that no child handles end here.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 网页全屏播放视频时盖在整个界面上的黑色容器，吃掉所有触摸，不让下面的界面响应
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims each gesture, its later events included.
        return true;
    }
}
