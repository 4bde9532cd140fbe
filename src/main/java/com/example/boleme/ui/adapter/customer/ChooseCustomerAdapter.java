/*
 * Shows TotalCooperate.ListBean people as rows with name, department, a selected or unselected red
 * circle from the item's check flag, and a photo loaded through Glide into img_user.
 */
package com.example.boleme.ui.adapter.customer;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.TotalCooperate;

public class ChooseCustomerAdapter extends BaseQuickAdapter<TotalCooperate.ListBean, BaseViewHolder> {
    public ChooseCustomerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TotalCooperate.ListBean item) {
        helper.setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_department, item.getDeptName());
        // Both states set the icon explicitly so recycled rows do not keep another person's
        // selection mark.
        if (item.isCheck()) {
            helper.setImageResource(R.id.img_del, R.mipmap.ic_red_circle_select);
        } else {
            helper.setImageResource(R.id.img_del, R.mipmap.ic_red_circle_unselect);
        }
        // The square placeholder fills img_user while the photo is being loaded.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_img_default_square);
        // Glide ties the request to mContext's lifecycle, and loading into the same ImageView
        // replaces any request a recycled row still had pending.
        Glide.with(mContext).load(item.getPhotoUrl()).apply(options).into((ImageView) helper.getView(R.id.img_user));

    }
}
