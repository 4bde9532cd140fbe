/*
 * Shows a screen titled 投放报告 that holds a refresh layout and a list from activity_report. init
 * only sets the title and puts nothing into the list. There is no presenter, and the back button
 * closes the activity.
 */
package com.example.boleme.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_report_main)
    LinearLayout llReportMain;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, so the base class gets null as mPresenter for this screen.
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("投放报告");
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
