package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.PlanModel;
import com.example.utils.TimeUtils;

import java.util.List;

/**
 * Plans excluded from the current plan. Each row swipes open a delete action that takes the plan
 * off the local list; nothing is sent until the screen saves.
 */
public class SchemeExcluAdapter extends BaseQuickAdapter<PlanModel.PlanBean, BaseViewHolder> {
    public SchemeExcluAdapter(int layoutResId, @Nullable List<PlanModel.PlanBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PlanModel.PlanBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_saleuser, "销售：" + item.getSaleUser());
        // Begin and end are in seconds.
        helper.setText(R.id.tv_time, TimeUtils.getTime(item.getBeginTime(), TimeUtils.DATE_FORMAT_DATE)
                + " 至 " + TimeUtils.getTime(item.getEndTime(), TimeUtils.DATE_FORMAT_DATE));
        helper.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so earlier removals are accounted for.
                int position = helper.getLayoutPosition();
                if (position >= 0 && position < getData().size()) {
                    remove(position);
                }
            }
        });
    }
}
