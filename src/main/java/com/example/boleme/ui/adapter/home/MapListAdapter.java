/*
 * Binds map-marker entries to list rows. Each row shows the place name, the building, unit and
 * elevator counts with the number in red, the type, the distance, a picture loaded through Glide
 * and an optional sale count. In add mode each row also shows a check icon; tapping it flips the
 * entry's ischoose flag, redraws that row and calls the OnChoose listener.
 */
package com.example.boleme.ui.adapter.home;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.MapMarkerModel;

import java.util.List;

public class MapListAdapter extends BaseQuickAdapter<MapMarkerModel.ValuesBean, BaseViewHolder> {


    private Activity activity;
    /**
     * Add mode flag. The setter does not refresh rows, so a change shows only when rows are next
     * bound.
     */
    private boolean isshowadd = false;
    private OnChoose onChoose;

    public MapListAdapter(int layoutResId, @Nullable List<MapMarkerModel.ValuesBean> data, Activity activity, OnChoose onChoose) {
        super(layoutResId, data);
        this.activity = activity;
        this.onChoose = onChoose;
    }

    public boolean isIsshowadd() {
        return isshowadd;
    }

    public void setIsshowadd(boolean isshowadd) {
        this.isshowadd = isshowadd;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MapMarkerModel.ValuesBean item) {
        helper.setText(R.id.tv_name, item.getPname());
        // Html.fromHtml renders the font tag, so only the number after the label turns red.
        helper.setText(R.id.tv_loudong, Html.fromHtml("楼栋数    <font color=\"#ee4844\">" + item.getBuildNum() + "</font>"));
        helper.setText(R.id.tv_danyuan, Html.fromHtml("单元数     <font color=\"#ee4844\">" + item.getUnitNum() + "</font>"));
        helper.setText(R.id.tv_dianti, Html.fromHtml("可售电梯数    <font color=\"#ee4844\">" + item.getSignNum() + "</font>"));
        helper.setText(R.id.tv_type,item.getType());
        helper.setText(R.id.tv_distance,item.getDistanceNum());

        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.mipmap.bg_point).error(R.mipmap.bg_point).fallback(R.mipmap.bg_point);
        // A resize query is appended to the picture URL, centerCrop fills the view, and bg_point
        // is shown while loading and when loading fails.
        Glide.with(activity).load(item.getSkupic() + "?x-oss-process=image/resize,p_80").apply(options).into((ImageView) helper.getView(R.id.img_maplist));
        // A sale count of -1 hides the label with GONE; any other value is shown after the prefix.
        if(item.getSalePointNum() != -1){
            helper.setText(R.id.tv_salenumber,"可售 "+item.getSalePointNum());
            helper.setGone(R.id.tv_salenumber,true);
        }else{
            helper.setGone(R.id.tv_salenumber,false);
        }
        if(isshowadd){
            helper.setGone(R.id.img_choose,true);
            if(item.isIschoose()){
                helper.setImageResource(R.id.img_choose,R.mipmap.icon_mappopu_choose);
            }else{
                helper.setImageResource(R.id.img_choose,R.mipmap.icon_mappopu_nochoose);
            }
            // Tapping flips the flag on the bound item itself, so the choice is kept in the data
            // list and survives view recycling.
            helper.setOnClickListener(R.id.img_choose, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.isIschoose()){
                        item.setIschoose(false);
                    }else{
                        item.setIschoose(true);
                    }
                    // Rebinding the row redraws the icon from the new flag. The listener gets no
                    // arguments, so it has to read ischoose from the data.
                    notifyItemChanged(helper.getPosition());
                    if(onChoose != null){
                        onChoose.onChoose();
                    }
                }
            });
        }else{
            helper.setGone(R.id.img_choose,false);
        }
    }

    public interface OnChoose{
        void onChoose();
    }
}
