/*
 * Lists ranked work places, each with a 1-based rank number, a TopLabView marker and the place
 * name. The first three rows get their own marker color and rank-number color from color
 * resources, while rows from position 3 on get no color call here. Every color is resolved against
 * the application context held by MyApplication rather than the adapter's own context.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.CrowdWorkPlaceBean;
import com.example.boleme.ui.widget.charts.TopLabView;

import java.util.List;

public class CrowdWorkePlaceAdpter extends BaseQuickAdapter<CrowdWorkPlaceBean,BaseViewHolder>{

    public CrowdWorkePlaceAdpter(int layoutResId, @Nullable List<CrowdWorkPlaceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CrowdWorkPlaceBean item) {
        LinearLayout ll_item=helper.getView(R.id.ll_placeitem);
        TopLabView topLabView=helper.getView(R.id.tp_lab);
        TextView topNum=helper.getView(R.id.tv_topnum);
        // The holder's position is 0-based, so the row at position 0 displays rank 1 and position
        // 4 displays rank 5.
        int position=helper.getPosition();
        topNum.setText(String.valueOf(position+1));
        ll_item.setBackgroundColor(position/2==0? ContextCompat.getColor(MyApplication.AppContext, R.color.item_bgcolor): ContextCompat.getColor(MyApplication.AppContext,R.color.white));
        // Positions 0, 1 and 2 map to the topone, toptwo and topthree rank-number colors, each
        // paired with its own marker color.
        if (position==0){
            topLabView.setColor(ContextCompat.getColor(MyApplication.AppContext,R.color.between_50_59));
            topNum.setTextColor(ContextCompat.getColor(MyApplication.AppContext,R.color.topone));
        }
        if (position==1){
            topLabView.setColor(ContextCompat.getColor(MyApplication.AppContext,R.color.toplab_two));
            topNum.setTextColor(ContextCompat.getColor(MyApplication.AppContext,R.color.toptwo));
        }
        if (position==2){
            topLabView.setColor(ContextCompat.getColor(MyApplication.AppContext,R.color.between_40_49));
            topNum.setTextColor(ContextCompat.getColor(MyApplication.AppContext,R.color.topthree));
        }
        helper.setText(R.id.tv_workplace,item.getmTopPlaceName());
    }
}
