/*
 * Shows a customer's follow-up records in three layouts chosen by each item's type: 0 for text
 * records, 1 for detailed records with an image grid and optional edit button, 2 for older records
 * with an image grid. Tapping an image in a type 1 grid calls transition, which opens
 * PictureActivity with the record and tapped position, using a shared-element animation when the
 * platform supports it.
 */
package com.example.boleme.ui.adapter.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CustomerRecord;
import com.example.boleme.ui.activity.customer.PictureActivity;
import com.example.boleme.utils.AppManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CustomerRecordAdapter extends BaseMultiItemQuickAdapter<CustomerRecord.ListBean, BaseViewHolder> {

    /**
     * Each registered type number must match a value the ListBean reports as its item type, or the
     * row gets no layout from this table.
     */
    public CustomerRecordAdapter(List<CustomerRecord.ListBean> data) {
        super(data);
        addItemType(0, R.layout.item_customer_record);
        addItemType(1, R.layout.item_customer_record_img);
        addItemType(2, R.layout.item_customer_record_old);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerRecord.ListBean item) {
        // The view type comes from the item's type, so each case only touches views that exist in
        // its own layout.
        switch (helper.getItemViewType()) {
            case 0:
                // Text records show only who wrote it, when, the remark and the customer name.
                helper.setText(R.id.tv_name, item.getUserName())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_follow_status, item.getRemark())
                        .setText(R.id.tv_brand_name, item.getCustomerName());
                break;
            case 1:
                // ll_other is shown only when the notifier has text; tv_other still gets the
                // notifier text either way.
                helper.setText(R.id.tv_name, item.getUserName())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_person, item.getVisit())
                        .setText(R.id.tv_duty, item.getRank())
                        .setText(R.id.tv_record_type, item.getTrackType())
                        .setText(R.id.tv_communicate_content, item.getContent())
                        .setText(R.id.tv_communicate_result, item.getResult())
                        .setText(R.id.tv_process_time, item.getTime())
                        .setText(R.id.tv_brand_name, item.getCustomerName())
                        .setText(R.id.tv_meet, "(" + item.getTrackType() + ")")
                        .setGone(R.id.ll_other, !TextUtils.isEmpty(item.getNotifier()))
                        .setText(R.id.tv_other, item.getNotifier());
                // Only the string "1" enables editing, and getIsEdit() must be non-null; the edit
                // view is hidden on the other path so a recycled row does not keep a stale button.
                // Edit taps go to the host through the child click listener.
                if (item.getIsEdit().equals("1")) {
                    helper.setGone(R.id.tv_edit, true).setText(R.id.tv_edit, "编辑")
                            .setTextColor(R.id.tv_edit, ContextCompat.getColor(mContext, R.color.c_248))
                            .addOnClickListener(R.id.tv_edit);
                } else {
                    helper.setGone(R.id.tv_edit, false);
                }

                // A fresh three-column grid manager and ImageAdapter are built on every bind,
                // because the nested RecyclerView may be recycled from another record and must
                // show this item's urls.
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.rv_img)).setLayoutManager(manager);
                ImageAdapter adapter = new ImageAdapter(R.layout.item_image, item.getUrl());
                ((RecyclerView) helper.getView(R.id.rv_img)).setAdapter(adapter);
                // The position given here is the index within this record's image list, which
                // transition passes on with the record.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        transition(view, position, item);
                    }
                });
                break;
            case 2:
                // Older records show content and processing time, always hide the edit view, and
                // get an image grid with no click handler.
                helper.setText(R.id.tv_name, item.getUserName())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_brand_name, item.getCustomerName())
                        .setText(R.id.tv_content, item.getContent())
                        .setGone(R.id.tv_edit, false)
                        .setText(R.id.tv_process_time, item.getTime());
                GridLayoutManager managerOld = new GridLayoutManager(mContext, 3);
                ((RecyclerView) helper.getView(R.id.rv_img)).setLayoutManager(managerOld);
                ImageAdapter adapterOld = new ImageAdapter(R.layout.item_image, item.getUrl());
                ((RecyclerView) helper.getView(R.id.rv_img)).setAdapter(adapterOld);
                break;
            // Any other type binds nothing, leaving the layout's default contents.
            default:
                break;
        }
    }

    /**
     * 图片跳转
     *
     * @param sharedView view
     * @param position   position
     */
    private void transition(View sharedView, int position, CustomerRecord.ListBean bean) {
        // Scene transition animations need API 21, so older devices jump to PictureActivity
        // through AppManager with the record and position in a map. Newer ones start it directly,
        // sharing the tapped view under the transition name "test".
        if (Build.VERSION.SDK_INT < 21) {
            // The record fits in this map only because ListBean is Serializable.
            Map<String, Serializable> map = new ArrayMap<>();
            map.put("img", bean);
            map.put("position", position);
            AppManager.jump(PictureActivity.class, map);
        } else {
            Intent intent = new Intent(mContext, PictureActivity.class);
            // mContext must be an Activity for this cast; the target screen needs the same
            // transition name "test" for the shared view to animate.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, sharedView, "test");
            // Both paths use the keys "img" and "position", so PictureActivity can read either
            // launch the same way.
            intent.putExtra("img", bean);
            intent.putExtra("position", position);
            mContext.startActivity(intent, options.toBundle());
        }
    }

}
