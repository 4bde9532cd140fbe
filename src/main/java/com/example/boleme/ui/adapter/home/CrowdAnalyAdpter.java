package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.CrowdAnalyzeBean;

import java.util.List;

/**
 * Job share rows: the job name, a bar for the share and the share's own text.
 */
public class CrowdAnalyAdpter extends BaseQuickAdapter<CrowdAnalyzeBean, BaseViewHolder> {
    public CrowdAnalyAdpter(int layoutResId, @Nullable List<CrowdAnalyzeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CrowdAnalyzeBean item) {
        ProgressBar progressBar = helper.getView(R.id.pb_crowd);
        // Same scale as the top-five bars: a max of 10000 keeps two decimals of a percent, so
        // 42.48 fills 4248 of 10000.
        progressBar.setMax(10000);
        helper.setProgress(R.id.pb_crowd, (int) (item.getPercentValue() * 100));
        helper.setText(R.id.tv_jobname, item.getJobName());
        helper.setText(R.id.tv_percent, item.getPercentText());
    }
}
