/*
 * Builds rows for duplicate-check results: brand, full customer name and creation time, then one
 * of five layouts picked first by status (1 or other) and then by state (抢, 转 or other). Status 1
 * rows show subsidiary, advertising and follow-up fields; other rows reuse the same two text views
 * for industry and source. The img_type icon is registered as a child click target, so the hosting
 * screen handles taps through the base adapter's child click listener.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.customer.CheckRepeat;

public class CheckRepeatAdapter extends BaseQuickAdapter<CheckRepeat.ListBean, BaseViewHolder> {

    public CheckRepeatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckRepeat.ListBean item) {
        // In this library setGone(id, true) shows a view and false removes it from layout, so
        // iv_red_line appears only when isRed equals 1.
        helper.setText(R.id.tv_band_name, item.getBrand())
                .setText(R.id.tv_customer_name, "客户全称：" + item.getCustomerCompany())
                .setText(R.id.tv_create_time, "创建时间：" + item.getCreateTime())
                .addOnClickListener(R.id.img_type)
                .setGone(R.id.iv_red_line, item.getIsRed() == 1);
        String isSendAdvertise;
        // The null check comes first so a missing advertisement value reads as 否 instead of
        // throwing; only the exact string "1" yields 是, so "0", "" or null all give 否.
        if (null != item.getAdvertisement() && item.getAdvertisement().equals("1")) {
            isSendAdvertise = "是";
        } else {
            isSendAdvertise = "否";
        }
        // Status 1 selects the branch that shows tv_send_advertise and tv_follow_status with their
        // own labels; any other status reuses those views for industry and source.
        if (item.getStatus() == 1) {
            // getState() must be non-null here, as equals is called on it directly.
            if (item.getState().equals("抢")) {
                // The img_info image is set before the chain so the icon is right as soon as it is
                // shown.
                helper.setImageResource(R.id.img_info, R.mipmap.ic_big_ocean);
                // img_type is first shown and later set again by the rule check; the last call
                // wins, so with rule "1" the icon is shown and with rule "0" it is gone. getRule()
                // must be non-null.
                helper.setGone(R.id.img_type, true)
                        .setGone(R.id.img_info, true)
                        .setGone(R.id.tv_duty_person, false)
                        .setImageResource(R.id.img_type, R.mipmap.ic_qiang)
                        .setGone(R.id.img_type, item.getRule().equals("1"))
                        .setGone(R.id.tv_company_name, true)
                        .setText(R.id.tv_company_name, "新潮子公司：" + item.getOrganizationId())
                        .setText(R.id.tv_send_advertise, "送广告：" + isSendAdvertise)
                        .setText(R.id.tv_follow_status, "跟进状态：" + item.getFollowStatus());
            } else {
                // Rows not in the 抢 state hide both icons and show the responsible person instead,
                // with the same subsidiary, advertising and follow-up lines as the 抢 case.
                helper.setGone(R.id.img_type, false)
                        .setGone(R.id.img_info, false)
                        .setGone(R.id.tv_duty_person, true)
                        .setText(R.id.tv_duty_person, "负责人：" + item.getUserName())
                        .setGone(R.id.tv_company_name, true)
                        .setText(R.id.tv_company_name, "新潮子公司：" + item.getOrganizationId())
                        .setText(R.id.tv_send_advertise, "送广告：" + isSendAdvertise)
                        .setText(R.id.tv_follow_status, "跟进状态：" + item.getFollowStatus());
            }
        } else {
            // Outside status 1 the subsidiary line is removed and the last two text views carry
            // industry and source labels.
            if (item.getState().equals("抢")) {
                helper.setGone(R.id.img_type, true)
                        .setGone(R.id.img_info, true)
                        .setImageResource(R.id.img_info, R.mipmap.ic_big_info)
                        .setGone(R.id.tv_duty_person, false)
                        .setImageResource(R.id.img_type, R.mipmap.ic_qiang)
                        .setGone(R.id.tv_company_name, false)
                        .setText(R.id.tv_send_advertise, "所属行业：" + item.getIndustry())
                        .setText(R.id.tv_follow_status, "客户来源：" + item.getSource());
            } else if (item.getState().equals("转")) {
                // The 转 state shows the ic_zhuan icon on img_type together with the responsible
                // person line.
                helper.setGone(R.id.img_type, true)
                        .setGone(R.id.img_info, true)
                        .setImageResource(R.id.img_info, R.mipmap.ic_big_info)
                        .setGone(R.id.tv_duty_person, true)
                        .setText(R.id.tv_duty_person, "负责人：" + item.getUserName())
                        .setImageResource(R.id.img_type, R.mipmap.ic_zhuan)
                        .setGone(R.id.tv_company_name, false)
                        .setText(R.id.tv_send_advertise, "所属行业：" + item.getIndustry())
                        .setText(R.id.tv_follow_status, "客户来源：" + item.getSource());
            } else {
                // Any other state keeps only the info icon, hiding img_type so it cannot be
                // tapped, and hides the responsible person.
                helper.setGone(R.id.img_type, false)
                        .setGone(R.id.img_info, true)
                        .setImageResource(R.id.img_info, R.mipmap.ic_big_info)
                        .setGone(R.id.tv_duty_person, false)
                        .setGone(R.id.tv_company_name, false)
                        .setText(R.id.tv_send_advertise, "所属行业：" + item.getIndustry())
                        .setText(R.id.tv_follow_status, "客户来源：" + item.getSource());
            }
        }
    }

}
