/*
 * Lists the feedback records of one plan in a pull-to-refresh list. Each refresh, whether started
 * at init or by the user pulling, asks the presenter for data using the "planid" extra. The
 * presenter answers through refreshData or onError, and both end the refresh animation. Loading
 * more is disabled, so each reply replaces the whole list.
 */
package com.example.boleme.ui.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.FeedBackModel;
import com.example.boleme.presenter.home.FeedBackContract;
import com.example.boleme.presenter.home.FeedBackImpl;
import com.example.boleme.ui.adapter.home.FeedbackRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class FeedbackRecordActivity extends BaseActivity<FeedBackImpl> implements FeedBackContract.FeedBackView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private FeedbackRecordAdapter feedbakRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedbackrecord;
    }

    @Override
    protected FeedBackImpl createPresenter() {
        return new FeedBackImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("方案记录");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty and is filled by refreshData.
        recyclerview.setAdapter(feedbakRecordAdapter = new FeedbackRecordAdapter(R.layout.item_feedbackrecord, null));

        // Starts a refresh at once, so the list loads without the user pulling.
        refresh.autoRefresh();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The plan id is read from the intent on every refresh and sent as a string; with
                // no "planid" extra it sends "-1".
                mPresenter.getData("" + getIntent().getIntExtra("planid", -1));
            }
        });
        // No load-more, so each refresh fetches the whole list.
        refresh.setEnableLoadmore(false);
    }


    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void refreshData(FeedBackModel feedBackModel) {
        // Replaces the list with the reply's values, then stops the refresh spinner.
        feedbakRecordAdapter.setNewData(feedBackModel.getValues());
        refresh.finishRefresh();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // Shows a fixed message rather than errorBody, and still ends the refresh so the spinner
        // stops.
        showToast("获取数据失败");
        refresh.finishRefresh();
    }
}
