/*
 * Lists plans page by page from SchemeExclusImpl and returns the tapped one to the caller as the
 * "model" result. pageNum, totalPage and the adapter's load-more state work together. init
 * requests page 1, and each load-more request moves pageNum forward while it is below totalPage.
 * refreshData appends a page and updates totalPage, and onError steps pageNum back so the same
 * page is asked for again.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.PlanModel;
import com.example.boleme.presenter.home.SchemeExclusContract;
import com.example.boleme.presenter.home.SchemeExclusImpl;
import com.example.utils.TimeUtils;

/**
 * 选择一个要排斥的方案，选中后以"model"返回给方案排斥页面。方案分页加载，每页10条。
 */
public class SelectionSchemeActivity extends BaseActivity<SchemeExclusImpl> implements SchemeExclusContract.SchemeExclusView {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * 方案类型：0为全部方案
     */
    private int type = 0;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Stays 1 until the first response, so a load-more request before then ends the list at once.
     */
    private int totalPage = 1;
    private BaseQuickAdapter<PlanModel.PlanBean, BaseViewHolder> schemeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectionscheme;
    }

    @Override
    protected SchemeExclusImpl createPresenter() {
        return new SchemeExclusImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("选择方案");
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        schemeAdapter = new BaseQuickAdapter<PlanModel.PlanBean, BaseViewHolder>(R.layout.item_selectionscheme, null) {
            @Override
            protected void convert(BaseViewHolder helper, PlanModel.PlanBean item) {
                // The time cell joins the begin and end dates with "--".
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_saleuser, "销售：" + item.getSaleUser())
                        .setText(R.id.tv_time, TimeUtils.getTime(item.getBeginTime(), TimeUtils.DATE_FORMAT_DATE)
                                + "--" + TimeUtils.getTime(item.getEndTime(), TimeUtils.DATE_FORMAT_DATE));
            }
        };
        recycleview.setAdapter(schemeAdapter);
        schemeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with totalPage 3 this fetches pages 2 and 3. At pageNum 3 it calls
                // loadMoreEnd, which shows the end footer.
                if (pageNum < totalPage) {
                    pageNum++;
                    mPresenter.getData(pageNum, pageSize, type);
                } else {
                    schemeAdapter.loadMoreEnd();
                }
            }
        }, recycleview);
        schemeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The whole PlanBean goes back to the caller serialized under "model".
                bundle.putSerializable("model", schemeAdapter.getItem(position));
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The loading dialog appears only for the first page; refreshData or onError dismisses it.
        showLoading();
        mPresenter.getData(pageNum, pageSize, type);
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void refreshData(PlanModel mModel) {
        dismissLoading();
        // Resets the load-more footer so the next scroll to the bottom can request again.
        schemeAdapter.loadMoreComplete();
        totalPage = mModel.getPages();
        if (mModel.getPlan() != null) {
            schemeAdapter.addData(mModel.getPlan());
        }
        // The empty hint depends on all rows loaded so far, not just this page.
        tvEmpty.setVisibility(schemeAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String code, String msg) {
        dismissLoading();
        if (pageNum > 1) {
            // Steps back after a failed page. For example, a failed page 3 sets pageNum to 2, so
            // the retry asks for 3 again. Page 1 is never lowered.
            pageNum--;
        }
        schemeAdapter.loadMoreFail();
        showToast(msg);
    }
}
