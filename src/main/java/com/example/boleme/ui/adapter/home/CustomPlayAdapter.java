/*
 * Shows each play item's name above two images loaded with Glide. The upper image is
 * center-cropped and uses the same estate placeholder while loading, on error and for a null
 * model; the lower image loads with default options. Both URLs get the same fixed image-processing
 * query string appended before loading.
 */
package com.example.boleme.ui.adapter.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.CustomPlayModel;

import java.util.List;

public class CustomPlayAdapter extends BaseQuickAdapter<CustomPlayModel, BaseViewHolder> {


    public CustomPlayAdapter(int layoutResId, @Nullable List<CustomPlayModel> data, Context context) {
        super(layoutResId, data);
        // Assigns the base class's mContext from the constructor argument, and that context is the
        // one passed to Glide.with for every load.
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomPlayModel item) {
         helper.setText(R.id.text,item.getName());
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.mipmap.customer_img_estate).error(R.mipmap.customer_img_estate).fallback(R.mipmap.customer_img_estate);
        Glide.with(mContext).load(item.getUpimg()+"?x-oss-process=image/resize,p_80").apply(options).into((ImageView) helper.getView(R.id.playimg_thum));
        Glide.with(mContext).load(item.getDownimg()+"?x-oss-process=image/resize,p_80").into((ImageView) helper.getView(R.id.image));
    }
}
