/*
 * Shows a confirmation screen for a newly created order, filling its name, number and creation
 * date from the launching Intent's extras. It has no presenter, and the back button simply
 * finishes it.
 */
package com.example.boleme.ui.activity.home;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.utils.TimeUtils;

public class CreateOrderSucessActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_ordername)
    TextView tvOrdername;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.tv_ordertime)
    TextView tvOrdertime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createordersucess;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // The title text means "created successfully".
        tvTitle.setText("创建成功");
        tvOrdername.setText(getIntent().getStringExtra("name"));
        tvOrdernumber.setText(getIntent().getStringExtra("ordernum"));
        // "createtime" is read as an int, with 0 passed on when the extra is absent, and is
        // formatted with the date-only pattern before it is shown.
        tvOrdertime.setText(TimeUtils.getTime(getIntent().getIntExtra("createtime", 0), TimeUtils.DATE_FORMAT_DATE));
    }


    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
