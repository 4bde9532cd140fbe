/*
 * Shows one reminder passed from the reminder list. init sets the title and copies the brand,
 * remind time and content of the intent's "data" bean into three text views, and the back button
 * closes the screen.
 */
package com.example.boleme.ui.activity.customer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.customer.RemindEntity;

/**
 * 提醒详情：显示提醒列表传来的"data"（品牌、提醒时间、提醒内容）。
 */
public class RemindDetailActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminddetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("提醒详情");
        RemindEntity.ListBean.ArrayBean bean = (RemindEntity.ListBean.ArrayBean) getIntent().getSerializableExtra("data");
        // Without the extra, the three views keep whatever text the layout gives them.
        if (bean != null) {
            tvBrand.setText(bean.getBrand());
            tvRemindTime.setText(bean.getRemindTime());
            tvContent.setText(bean.getContent());
        }
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        finish();
    }
}
