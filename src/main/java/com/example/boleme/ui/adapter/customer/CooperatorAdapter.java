package com.example.boleme.ui.adapter.customer;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CooperatorList;

/**
 * Cooperator rows with photo, name and department. In edit mode each row shows a delete icon
 * whose click goes to the owner's child-click listener.
 */
public class CooperatorAdapter extends BaseQuickAdapter<CooperatorList.ListBean, BaseViewHolder> {

    /**
     * 1 is edit mode, 0 normal.
     */
    private int type = 0;

    public CooperatorAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Switches between edit mode (1) and normal mode (0) and redraws every row.
     */
    public void getType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CooperatorList.ListBean item) {
        helper.setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_department, item.getDeptName())
                .setImageResource(R.id.img_del, R.drawable.ic_close)
                .setGone(R.id.img_del, type == 1)
                .addOnClickListener(R.id.img_del);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_img_default_square);
        Glide.with(mContext).load(item.getPhotoUrl()).apply(options).into((ImageView) helper.getView(R.id.img_user));
    }
}
