/*
 * Shows up to five picked photos as URL strings with a trailing add cell while there is room.
 * getItemCount and getItemViewType together define one extra slot after the data, and convert
 * draws either a photo with a delete button or the add icon with no delete button.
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

public class ImageEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageEditAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * View types: TYPE_ADD is the trailing add cell, TYPE_PHOTO every real photo.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /**
     * Cap on the total number of cells, add cell included.
     */
    public static final int MAX = 5;

    @Override
    public int getItemCount() {
        // One slot beyond the data is reserved for the add cell, then capped at MAX. With 2 photos
        // this gives 3 cells; with 4 it gives 5; with 5 it stays 5, so the add cell disappears.
        int count = getData().size() + 1;
        if (count > MAX) {
            count = MAX;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The cell right after the last photo is the add cell. With 3 photos, position 3 is
        // TYPE_ADD and 0 to 2 are photos; with 5 photos the count stops at 5, so position 5 is
        // never reached.
        return position == getData().size() && position != MAX ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The delete button is shown first on every bind because recycled cells may have had it
        // hidden as an add cell.
        helper.setGone(R.id.img_del, true)
                .addOnClickListener(R.id.img_del);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_img_default_rect);
        // The type is recomputed from the layout position, as the same convert serves both photo
        // and add cells.
        if (getItemViewType(helper.getLayoutPosition()) == TYPE_PHOTO) {
            Glide.with(mContext).load(item).apply(options).into((ImageView) helper.getView(R.id.img_photo));
        } else {
            // The add cell has no photo to remove, so its delete button is hidden and only the add
            // icon is loaded.
            helper.setGone(R.id.img_del, false);
            Glide.with(mContext).load(R.mipmap.ic_add_photo).apply(options).into((ImageView) helper.getView(R.id.img_photo));
        }
    }
}
