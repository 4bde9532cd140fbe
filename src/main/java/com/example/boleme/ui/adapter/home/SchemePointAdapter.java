/*
 * Binds scheme points to swipeable rows that carry a counter of chosen points. The shown count is
 * choosePointNum plus chooseNowNum. The plus and minus buttons change only chooseNowNum and redraw
 * the row: a plus tap is ignored once the total reaches the sale count, and a minus tap once it
 * reaches zero. In display mode (isshow) a row only shows its count and cannot swipe. Otherwise,
 * delete mode adds a choose icon, and swiping reveals a delete button that reports the row
 * position through Onclick. Open swipe layouts are tracked so that at most one stays open.
 */
package com.example.boleme.ui.adapter.home;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.SchemePointModel;
import com.example.boleme.ui.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class SchemePointAdapter extends BaseQuickAdapter<SchemePointModel.ValuesBean, BaseViewHolder> {
    private Onclick onclick;
    private boolean isshow = false;
    /**
     * Delete mode. The setter does not refresh rows, so the choose icon appears only when rows are
     * next bound.
     */
    private boolean isdelet = false;

    /**
     * Swipe layouts that are currently open. The delegate set in convert adds and removes them.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();

    public SchemePointAdapter(int layoutResId, @Nullable List<SchemePointModel.ValuesBean> data, Onclick onclick, boolean isshow) {
        super(layoutResId, data);
        this.onclick = onclick;
        this.isshow = isshow;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SchemePointModel.ValuesBean item) {
        helper.setText(R.id.tv_title, item.getPname());
        helper.setText(R.id.tv_salepoint, "可售:" + item.getSalePointNum());
        helper.setText(R.id.tv_number, "" + (item.getChoosePointNum() + item.getChooseNowNum()));
        // Display mode uses setVisible, which makes views INVISIBLE and keeps their space. No
        // click listeners or swipe delegate are set in this branch.
        if (isshow) {
            helper.setVisible(R.id.tv_number, true);
            helper.setVisible(R.id.img_numberjian, false);
            helper.setVisible(R.id.img_numberjia, false);
            helper.setVisible(R.id.tv_salepoint, false);
            helper.setVisible(R.id.img_choose, false);
            ((SwipeItemLayout) helper.getView(R.id.rl_swipeitem)).setSwipeAble(false);
        } else {
            if (isdelet) {
                helper.setGone(R.id.img_choose, true);
                if (item.isIschoose()) {
                    helper.setImageResource(R.id.img_choose, R.mipmap.icon_mappopu_choose);
                } else {
                    helper.setImageResource(R.id.img_choose, R.mipmap.icon_mappopu_nochoose);
                }
            } else {
                helper.setGone(R.id.img_choose, false);
            }
            // With nothing chosen, the count and the minus button are made invisible, leaving only
            // the plus button.
            if((item.getChoosePointNum() + item.getChooseNowNum()) <= 0){
                helper.setVisible(R.id.tv_number, false);
                helper.setVisible(R.id.img_numberjian, false);
            }else{
                helper.setVisible(R.id.tv_number, true);
                helper.setVisible(R.id.img_numberjian, true);
            }

            // Example: 2 points chosen before plus 1 now, against a sale count of 3, gives 3 == 3.
            // Plus then shows the disabled image and stops taking taps.
            if((item.getChoosePointNum() + item.getChooseNowNum()) == item.getSalePointNum()){
                helper.setImageResource(R.id.img_numberjia,R.mipmap.shoppingcart_btn_increase_dis);
                helper.getView(R.id.img_numberjia).setEnabled(false);
            }else{
                helper.setImageResource(R.id.img_numberjia,R.mipmap.shoppingcart_btn_increase);
                helper.getView(R.id.img_numberjia).setEnabled(true);
            }
            helper.setOnClickListener(R.id.img_numberjia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only chooseNowNum grows; choosePointNum keeps its loaded value.
                    if ((item.getChooseNowNum() + item.getChoosePointNum()) < item.getSalePointNum()) {
                        item.setChooseNowNum(item.getChooseNowNum() + 1);
                        notifyItemChanged(helper.getPosition());

                    }

                }
            });
            helper.setOnClickListener(R.id.img_numberjian, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard checks the combined total, and only chooseNowNum is decremented.
                    if ((item.getChooseNowNum() + item.getChoosePointNum()) > 0) {
                        item.setChooseNowNum(item.getChooseNowNum() - 1);
                        notifyItemChanged(helper.getPosition());

                    }
                }
            });
            helper.setOnClickListener(R.id.img_choose, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isIschoose()) {
                        item.setIschoose(false);
                    } else {
                        item.setIschoose(true);
                    }
                    notifyItemChanged(helper.getPosition());
                    // The row is redrawn before the listener receives the tapped row's position.
                    onclick.onChoose(helper.getPosition());
                }
            });

            helper.setOnClickListener(R.id.item_contact_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick.onClick(helper.getPosition());
                    // After the delete is reported, every open swipe row is closed.
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });

            ((SwipeItemLayout) helper.getConvertView()).setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    mOpenedSil.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    mOpenedSil.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                    // Starting to open one row closes every other open row, so at most one stays
                    // open.
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });
        }

    }

    /**
     * 关闭所有打开的Item
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // The list is emptied right after the close calls start, so no layout stays tracked.
        mOpenedSil.clear();
    }

    public boolean isIsdelet() {
        return isdelet;
    }

    public void setIsdelet(boolean isdelet) {
        this.isdelet = isdelet;
    }

    /**
     * Both callbacks carry the row position: onClick for the delete button, and onChoose after the
     * choose flag flips.
     */
    public interface Onclick {
        void onClick(int position);

        void onChoose(int position);
    }
}
