/*
 * Loads each image address into its grid cell with Glide, showing a rectangular placeholder until
 * the image arrives.
 */
package com.example.boleme.ui.adapter.customer;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;

import java.util.List;

/**
 * Read-only photo grid of image addresses. The delete icon of the shared cell layout stays hidden.
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Hidden on every bind, so no cell ever shows the delete icon.
        helper.setGone(R.id.img_del, false);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_img_default_rect);
        // Loads again on each bind. Glide replaces any earlier request on a recycled ImageView, so
        // an old image does not land in a reused cell.
        Glide.with(mContext).load(item).apply(options).into((ImageView) helper.getView(R.id.img_photo));
    }
}
