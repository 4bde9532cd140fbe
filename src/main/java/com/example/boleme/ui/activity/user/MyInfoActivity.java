/*
 * Shows the user profile stored in preferences. init fills the name, position, department, job
 * number, phone and email views from their stored keys, using an empty string when a key is
 * absent. The name is written twice, once into the avatar text and once into the name row. The
 * only click handled is the back button, which closes the screen, and nothing is edited or saved
 * here.
 */
package com.example.boleme.ui.activity.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.utils.PreferencesUtils;

/**
 * 功能 个人信息
 */

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.zhiwei)
    TextView zhiwei;
    @BindView(R.id.bumen)
    TextView bumen;
    @BindView(R.id.gonghao)
    TextView gonghao;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.nameavater)
    TextView nameavater;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_gonghao)
    TextView tvGonghao;
    @BindView(R.id.tv_destemp)
    TextView tvDestemp;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.personinfo_update_avator)
    LinearLayout personinfoUpdateAvator;
    @BindView(R.id.personinfo_update_name)
    RelativeLayout personinfoUpdateName;
    @BindView(R.id.personifo_update_zhiwei)
    RelativeLayout personifoUpdateZhiwei;
    @BindView(R.id.personifo_update_bumen)
    RelativeLayout personifoUpdateBumen;
    @BindView(R.id.personifo_update_gonghao)
    RelativeLayout personifoUpdateGonghao;
    @BindView(R.id.personifo_update_phone)
    RelativeLayout personifoUpdatePhone;
    @BindView(R.id.personinfo_update_email)
    RelativeLayout personinfoUpdateEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinfo;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because all data comes from local preferences.
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("个人信息");
        // The avatar area shows the stored name as text; no image is loaded here.
        nameavater.setText(PreferencesUtils.getString(getApplicationContext(),"name",""));
        tvName.setText(PreferencesUtils.getString(getApplicationContext(),"name",""));
        tvJob.setText(PreferencesUtils.getString(getApplicationContext(),"position",""));
        tvDestemp.setText(PreferencesUtils.getString(getApplicationContext(),"department",""));
        // A key that was never stored yields an empty field rather than an error.
        tvGonghao.setText(PreferencesUtils.getString(getApplicationContext(),"jobSn",""));
        tvPhone.setText(PreferencesUtils.getString(getApplicationContext(),"phone",""));
        tvEmail.setText(PreferencesUtils.getString(getApplicationContext(),"email",""));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
