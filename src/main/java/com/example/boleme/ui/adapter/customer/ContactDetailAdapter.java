/*
 * Binds each ContactsBean to a read-only card. The card title comes from the role, and the other
 * fields are copied into their text views as they are.
 */
package com.example.boleme.ui.adapter.customer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.request.AddCustomer.ContactsBean;

/**
 * Read-only contact cards of a customer. Role 1 is the executor, any other role a contact.
 */
public class ContactDetailAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    public ContactDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        // Role 1 gives the executor title; any other value, 0 included, gives the customer-contact
        // title.
        helper.setText(R.id.tv_contact_title, item.getRole() == 1 ? "执行人" : "客户联系人")
                .setText(R.id.tv_contact_name, item.getContactName())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_gender, item.getSex())
                .setText(R.id.tv_department, item.getDepartment())
                .setText(R.id.tv_duty, item.getJob())
                .setText(R.id.tv_wechat, item.getWechat())
                .setText(R.id.tv_mail, item.getEmail())
                .setText(R.id.tv_birth, item.getBirthday())
                .setText(R.id.tv_interest, item.getInterest())
                .setText(R.id.tv_home_address, item.getHomeAddress());
    }
}
