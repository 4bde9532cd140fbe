/*
 * Shows the point-query screen and opens NewSchemeActivity when the query button is tapped, with
 * no presenter.
 */
package com.example.boleme.ui.activity.home;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.utils.AppManager;

/**
 * 查询点位
 */
public class QueryPointActivity extends BaseActivity {


    @BindView(R.id.btn_query)
    Button btnQuery;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_querypoint;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, since this screen loads no data.
        return null;
    }

    @Override
    protected void init() {
        setTitle("查询点位", true);
    }


    /**
     * Only one id is handled, so other clicks do nothing.
     */
    @OnClick({R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_query:
                AppManager.jump(NewSchemeActivity.class);
                break;
        }
    }
}
