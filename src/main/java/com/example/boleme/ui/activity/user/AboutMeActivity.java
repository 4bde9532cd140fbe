/*
 * Shows the about screen. init sets the title and the app version from AppUtils.getVersion, and
 * one click handler serves the back button, the user service agreement row and the contact row.
 * The agreement row opens WebViewActivity with a title and a page address in a map. The contact
 * row opens CallMeActivity with no arguments.
 */
package com.example.boleme.ui.activity.user;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.utils.AppManager;
import com.example.utils.AppUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能 关于
 */

public class AboutMeActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.ll_xieyi)
    LinearLayout llxieyi;
    @BindView(R.id.ll_callme)
    LinearLayout ll_callme;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutme;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because the screen makes no requests of its own.
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("关于我们");
        version.setText(AppUtils.getVersion(getApplicationContext()));
    }

    @OnClick({R.id.btnBack, R.id.ll_callme, R.id.ll_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.ll_xieyi:
                // Values are typed Serializable so the map fits AppManager.jump; the "title" and
                // "url" keys are passed along with the jump.
                Map<String, Serializable> map = new ArrayMap<>();
                map.put("title","用户服务协议");
                map.put("url","http://app.vendor.example/api.php?m=User&a=agreement");
                AppManager.jump(WebViewActivity.class,map);
                break;

            case R.id.ll_callme:
                AppManager.jump(CallMeActivity.class);
                break;
        }
    }
}
