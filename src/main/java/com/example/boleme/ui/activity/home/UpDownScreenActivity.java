/*
 * Lets the user pick the upper screen, the lower screen or both, starting from a preselection
 * passed in as the screentypeid extra, and returns the choice to the caller. Two flags,
 * isChooseTop and isChooseBottom, hold the selection. Each tap on a screen image flips one flag
 * and redraws the images, summary text, confirm button and linked-screens image from the combined
 * state. btn_yes maps the flags back to the codes 001, 002 or 003 plus a display name and finishes
 * with RESULT_OK; typeinfo opens a bottom popup.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.ui.widget.CustomPopupWindow;

/****
 * 屏幕类型选择
 */
public class UpDownScreenActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnOther)
    TextView btnOther;
    @BindView(R.id.btnIcon)
    ImageView btnIcon;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    /**
     * Visible only while both screens are selected, marking the linked upper-and-lower choice.
     */
    @BindView(R.id.img_typetopbottomall)
    ImageView imgTypetopbottomall;
    @BindView(R.id.img_typetop)
    ImageView imgTypetop;
    @BindView(R.id.img_typebottom)
    ImageView imgTypebottom;
    /**
     * The summary line and the confirm button are shown whenever at least one screen is selected
     * and hidden when neither is.
     */
    @BindView(R.id.tv_chooseinfo)
    TextView tvChooseinfo;
    @BindView(R.id.btn_yes)
    Button btnYes;
    @BindView(R.id.typeinfo)
    TextView typeinfo;
    /**
     * Rebuilt on each tap of typeinfo; dismissed by tapping layoutno inside it.
     */
    private CustomPopupWindow customPopupWindow;
    /**
     * Incoming code: "001" is upper, "002" is lower, "003" is both. Any other value, including an
     * empty string, leaves both flags false and the views as laid out.
     */
    private String screentypeid;
    /**
     * Selection state; together these two flags decide every redraw and the code returned by
     * btn_yes.
     */
    private boolean isChooseTop = false;
    private boolean isChooseBottom = false;
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updown;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("屏幕类型");
        screentypeid = getIntent().getStringExtra("screentypeid");
        // For example, "003" sets both flags, shows both _sel images and the linked image, and
        // writes the linked summary, which is the same state the toggles draw after tapping top
        // and then bottom.
        if (!screentypeid.isEmpty()) {
            if (screentypeid.equals("001")) {
                imgTypetop.setImageResource(R.mipmap.bg_screen_top_sel);
                imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom);
                tvChooseinfo.setVisibility(View.VISIBLE);
                btnYes.setVisibility(View.VISIBLE);
                imgTypetopbottomall.setVisibility(View.GONE);
                tvChooseinfo.setText("已选屏幕：上屏");
                isChooseTop = true;
            } else if (screentypeid.equals("002")) {
                imgTypetop.setImageResource(R.mipmap.bg_screen_top);
                imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom_sel);
                tvChooseinfo.setVisibility(View.VISIBLE);
                btnYes.setVisibility(View.VISIBLE);
                imgTypetopbottomall.setVisibility(View.GONE);
                tvChooseinfo.setText("已选屏幕：下屏");
                isChooseBottom = true;
            } else if (screentypeid.equals("003")) {
                imgTypetop.setImageResource(R.mipmap.bg_screen_top_sel);
                imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom_sel);
                imgTypetopbottomall.setVisibility(View.VISIBLE);
                tvChooseinfo.setVisibility(View.VISIBLE);
                btnYes.setVisibility(View.VISIBLE);
                tvChooseinfo.setText("已选屏幕：上下屏联动");
                isChooseTop = true;
                isChooseBottom = true;
            }
        }

    }


    @OnClick({R.id.btnBack, R.id.img_typetop, R.id.img_typebottom, R.id.typeinfo, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.img_typetop:

                // Tapping the top image flips isChooseTop, and each branch then draws the state
                // for the new pair. Turning top off while bottom is on shows the lower-only
                // summary; turning it off with bottom off hides the summary, the confirm button
                // and the linked image.
                if (isChooseTop) {
                    isChooseTop = false;
                    if (isChooseBottom) {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom_sel);
                        tvChooseinfo.setVisibility(View.VISIBLE);
                        btnYes.setVisibility(View.VISIBLE);
                        imgTypetopbottomall.setVisibility(View.GONE);
                        tvChooseinfo.setText("已选屏幕：下屏");
                    } else {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom);
                        tvChooseinfo.setVisibility(View.GONE);
                        btnYes.setVisibility(View.GONE);
                        imgTypetopbottomall.setVisibility(View.GONE);
                    }
                } else {
                    // Turning top on with bottom already on shows both _sel images, the linked
                    // image and the linked summary; with bottom off it shows the upper-only state.
                    isChooseTop = true;
                    if (isChooseBottom) {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top_sel);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom_sel);
                        tvChooseinfo.setVisibility(View.VISIBLE);
                        btnYes.setVisibility(View.VISIBLE);
                        imgTypetopbottomall.setVisibility(View.VISIBLE);
                        tvChooseinfo.setText("已选屏幕：上下屏联动");
                    } else {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top_sel);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom);
                        tvChooseinfo.setVisibility(View.VISIBLE);
                        btnYes.setVisibility(View.VISIBLE);
                        imgTypetopbottomall.setVisibility(View.GONE);
                        tvChooseinfo.setText("已选屏幕：上屏");
                    }
                }
                break;
            // Works like the top case but flips isChooseBottom and redraws from the new pair.
            case R.id.img_typebottom:
                if (isChooseBottom) {
                    isChooseBottom = false;
                    if (isChooseTop) {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top_sel);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom);
                        tvChooseinfo.setVisibility(View.VISIBLE);
                        btnYes.setVisibility(View.VISIBLE);
                        imgTypetopbottomall.setVisibility(View.GONE);
                        tvChooseinfo.setText("已选屏幕：上屏");
                    } else {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom);
                        tvChooseinfo.setVisibility(View.GONE);
                        btnYes.setVisibility(View.GONE);
                        imgTypetopbottomall.setVisibility(View.GONE);
                    }
                } else {
                    // Turning bottom on with top already on gives the linked state; with top off
                    // it gives the lower-only state.
                    isChooseBottom = true;

                    if (isChooseTop) {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top_sel);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom_sel);
                        tvChooseinfo.setVisibility(View.VISIBLE);
                        btnYes.setVisibility(View.VISIBLE);
                        imgTypetopbottomall.setVisibility(View.VISIBLE);
                        tvChooseinfo.setText("已选屏幕：上下屏联动");
                    } else {
                        imgTypetop.setImageResource(R.mipmap.bg_screen_top);
                        imgTypebottom.setImageResource(R.mipmap.bg_screen_bottom_sel);
                        tvChooseinfo.setVisibility(View.VISIBLE);
                        btnYes.setVisibility(View.VISIBLE);
                        imgTypetopbottomall.setVisibility(View.GONE);
                        tvChooseinfo.setText("已选屏幕：下屏");
                    }

                }
                break;
            case R.id.typeinfo:
                // A new popup from popu_screen is built on each tap, animated with AnimUp,
                // full-screen and dismissable by touching outside.
                customPopupWindow = new CustomPopupWindow.Builder(this).setView(R.layout.popu_screen)
                        .setOutsideTouchable(true)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setAnimationStyle(R.style.AnimUp)
                        .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                LinearLayout layoutno = view.findViewById(R.id.layoutno);
                                layoutno.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customPopupWindow.dismiss();
                                    }
                                });

                            }
                        })
                        .create();
                // Anchored to the clicked typeinfo view at the bottom of the screen.
                customPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.btn_yes:
                Intent intent = new Intent();
                // Precedence is both flags first ("003"), then top alone ("001"), then bottom
                // alone ("002"); each code is paired with its display name under screentypename.
                if (isChooseTop && isChooseBottom) {
                    intent.putExtra("screentypeid", "003");
                    intent.putExtra("screentypename", "上下屏联动");
                } else if (isChooseTop) {
                    intent.putExtra("screentypeid", "001");
                    intent.putExtra("screentypename", "上屏");
                } else if (isChooseBottom) {
                    intent.putExtra("screentypeid", "002");
                    intent.putExtra("screentypename", "下屏");
                }
                // RESULT_OK and the intent go back to whichever activity started this one for a
                // result.
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }
}
