/*
 * Wraps PopupWindow so that showing it can dim the host activity and dismissing it restores full
 * brightness. The builder gathers content, size, touch, animation and dim settings, and create
 * applies them, copies the dim level into the window and hands the content view to the listener so
 * child views can be wired. Each show override calls the platform show first and then sets the
 * window alpha.
 */
package com.example.boleme.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗：由Builder设置布局、大小、动画和背景变暗，getChildView里取子控件
 */
public class CustomPopupWindow extends PopupWindow {

    private final Context mContext;
    /**
     * Copied in by create; it stays 1, meaning no dimming, when the builder's level is left unset.
     */
    private float backGroundLevel = 1f;

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CustomPopupWindow(Context context) {
        mContext = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring runs after the platform dismiss; with no dimming set, the helper does nothing.
        setBackGroundAlpha(1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackGroundAlpha(backGroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackGroundAlpha(backGroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackGroundAlpha(backGroundLevel);
    }

    private void setBackGroundAlpha(float alpha) {
        // Acts only when a level below 1 was set and the context is an Activity; for example,
        // level 0.5 shows the activity at half alpha and dismiss puts 1 back.
        if (backGroundLevel < 1f && mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private ViewInterface listener;
        private boolean outsideTouchable = true;
        /**
         * -1 means no animation style was chosen, so create keeps the platform default.
         */
        private int animationStyle = -1;
        private float backGroundLevel = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * 弹出时Activity背景的透明度，0到1
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public CustomPopupWindow create() {
            CustomPopupWindow popupWindow = new CustomPopupWindow(context);
            // A given View is used over any layout id; the listener still receives whatever id was
            // set, or 0 when none was.
            View view = this.view != null ? this.view : LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.backGroundLevel = backGroundLevel;
            if (listener != null) {
                // The listener runs inside create, before the popup is shown, with the same view
                // that became the content.
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
