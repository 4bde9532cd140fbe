/*
 * Shows a static contact screen: init sets the title text, and pressing the back button closes the
 * screen.
 */
package com.example.boleme.ui.activity.user;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;

/**
 * 功能 联系我们
 */

public class CallMeActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callme;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, because nothing here is loaded from a server.
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("联系我们");

    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
