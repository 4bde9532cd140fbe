/*
 * A full-screen popup menu with three actions; each tap is forwarded to a PickCallback, and then
 * the popup closes. The constructor inflates the menu layout and registers itself as the click
 * listener on the three action rows, the cancel row and the background view. It also sizes the
 * window to the whole display. setPickCallback must be called before any action row is tapped.
 */
package com.example.boleme.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.example.boleme.R;
import com.example.boleme.base.MyApplication;

public class PopMenuWindow extends PopupWindow implements View.OnClickListener {

    private PickCallback listener;

    public PopMenuWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.PopAnim);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_picker, null);

        view.findViewById(R.id.ll_new_customer).setOnClickListener(this);
        view.findViewById(R.id.ll_record).setOnClickListener(this);
        view.findViewById(R.id.ll_new_info).setOnClickListener(this);
        view.findViewById(R.id.rl_cancel).setOnClickListener(this);
        view.findViewById(R.id.view_bg).setOnClickListener(this);
        DisplayMetrics dm2 = MyApplication.AppContext.getResources().getDisplayMetrics();

        setContentView(view);
        // Width and height come from the application display metrics, so the background view fills
        // the screen around the menu.
        setWidth(dm2.widthPixels);
        setHeight(dm2.heightPixels);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    @Override
    public void onClick(View v) {
        // Cancel and the background have no case, so they only close the popup; every click
        // reaches the dismiss below.
        switch (v.getId()) {
            case R.id.ll_new_customer:
                listener.onCustomerClick();
                break;
            case R.id.ll_record:
                listener.onRecordClick();
                break;
            case R.id.ll_new_info:
                listener.onInfoClick();
                break;

        }
        dismiss();
    }


    public void setPickCallback(PickCallback listener) {
        this.listener = listener;
    }


    public interface PickCallback {
        void onCustomerClick();

        void onRecordClick();

        void onInfoClick();
    }
}
