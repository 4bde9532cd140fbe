/*
 * Shows one market's percentage as a progress bar, together with the market name and a progress
 * drawable chosen per market.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.TopFiveMarket;

import java.util.List;

public class TopFiveAdpter extends BaseQuickAdapter<TopFiveMarket,BaseViewHolder> {
    public TopFiveAdpter(int layoutResId, @Nullable List<TopFiveMarket> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopFiveMarket item) {
        ProgressBar progressBar = helper.getView(R.id.pb_topfive);
        // A max of 10000 with the value times 100 keeps two decimals: 12.34 becomes 1234 of 10000
        // and fills 12.34% of the bar. The int cast drops any further digits.
        progressBar.setMax(10000);
        helper.setProgress(R.id.pb_topfive, (int)(item.getMarkerPercentValue()*100));
        helper.setText(R.id.tv_marketname,item.getMarketName());
        progressBar.setProgressDrawable(item.getMarketDrawable());
    }
}
