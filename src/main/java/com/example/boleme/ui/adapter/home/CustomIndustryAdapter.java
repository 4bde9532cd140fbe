/*
 * Lists trade names and marks the one equal to the trade field, which starts as the literal for
 * "all", with the select indicator and a highlight text color. Taps on a row are forwarded by
 * position to the Onclick callback. The adapter never changes trade itself, so callers use
 * setTrade and then refresh the list to move the mark.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;

import java.util.List;

public class CustomIndustryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Onclick onclick;
    private String trade = "全部";

    public CustomIndustryAdapter(int layoutResId, @Nullable List<String> data, Onclick onclick) {
        super(layoutResId, data);
        this.onclick = onclick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        helper.setText(R.id.time, item);
        // Color and indicator are reset on every bind before the match check, so a recycled row
        // does not keep an earlier highlight.
        helper.setTextColor(R.id.time, -13158601);
        helper.setVisible(R.id.select, false);
        // highlight the currently selected trade
        if (trade.equals(item)) {
            helper.setVisible(R.id.select, true);
            helper.setTextColor(R.id.time, -146891);
        }

        helper.setOnClickListener(R.id.ll_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time.
                onclick.Onclick(helper.getPosition());
            }
        });
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public interface Onclick {
        void Onclick(int position);
    }
}
