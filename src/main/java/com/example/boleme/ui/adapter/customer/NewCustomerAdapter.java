/*
 * Binds an editable list of extra customer contacts and writes each row's EditText edits back into
 * that row's ContactsBean. convert fills the row's fields and numbered labels, and registers the
 * delete, job, gender and birthday views as child clicks for the host to handle. Before any text
 * is set, removeWatchers detaches the watchers left on a recycled row. setWatcher then attaches
 * new MyTextWatcher instances bound to the current item, each stored as a view tag keyed by its
 * EditText id so the next bind can find it. The order matters: setting text while the old watchers
 * are still attached would copy this row's values into the previous row's bean.
 */
package com.example.boleme.ui.adapter.customer;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.request.AddCustomer.ContactsBean;

import java.util.List;

public class NewCustomerAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    private List<ContactsBean> dataList;
    private int type;

    public NewCustomerAdapter(int layoutResId, @Nullable List<ContactsBean> data, int type) {
        super(layoutResId, data);
        dataList = data;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        // Labels number rows from 3, so position 0 shows contact 3, phone 3 and so on, and
        // position 1 shows contact 4.
        final int position = helper.getLayoutPosition();
        removeWatchers(helper);
        // Clicks on these four views go to the adapter's item-child click listener. tv_gender,
        // tv_duty and tv_birth get no watcher, so nothing in this adapter writes their values back
        // to the bean.
        helper.addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.tv_duty)
                .addOnClickListener(R.id.tv_gender)
                .addOnClickListener(R.id.tv_birth)
                .setText(R.id.et_contact, item.getContactName())
                .setText(R.id.tv_contact_name, "客户联系人" + (position + 3))
                .setText(R.id.et_phone, item.getPhone())
                .setText(R.id.tv_phone_name, "手机" + (position + 3))
                .setText(R.id.tv_gender, item.getSex())
                .setText(R.id.tv_gender_name, "性别" + (position + 3))
                .setText(R.id.et_department, item.getDepartment())
                .setText(R.id.tv_department_name, "部门" + (position + 3))
                .setText(R.id.tv_duty, item.getJob())
                .setText(R.id.tv_duty_name, "职务" + (position + 3))
                .setText(R.id.et_wechat, item.getWechat())
                .setText(R.id.tv_wechat_name, "微信" + (position + 3))
                .setText(R.id.et_mail, item.getEmail())
                .setText(R.id.tv_mail_name, "邮箱" + (position + 3))
                .setText(R.id.tv_birth, item.getBirthday())
                .setText(R.id.tv_birth_name, "生日" + (position + 3))
                .setText(R.id.et_interesting, item.getInterest())
                .setText(R.id.tv_interest_name, "兴趣爱好" + (position + 3))
                .setText(R.id.et_home_address, item.getHomeAddress())
                .setText(R.id.tv_home_address_name, "家庭地址" + (position + 3));
        Log.e("NewCustomerAdapter", "==position==" + position + "==getData 联系人名称==" + getData().get(position).getContactName() + "==convert: 联系人名称==" + item.getContactName());
        // Attached only after every setText call, so filling the row does not trigger
        // afterTextChanged on the new watchers.
        setWatcher(helper, position, item);


    }


    /**
     * Each of the seven editable fields gets its own watcher; the three picker fields shown as
     * TextViews are left out.
     */
    private void setWatcher(BaseViewHolder helper, int position, ContactsBean item) {

        attachWatcher(helper, R.id.et_contact, position, item);
        attachWatcher(helper, R.id.et_phone, position, item);
        attachWatcher(helper, R.id.et_department, position, item);
        attachWatcher(helper, R.id.et_wechat, position, item);
        attachWatcher(helper, R.id.et_mail, position, item);
        attachWatcher(helper, R.id.et_interesting, position, item);
        attachWatcher(helper, R.id.et_home_address, position, item);
    }

    /**
     * The tag key is the EditText's own id, which is a resource id as setTag(int, Object)
     * requires, and it lets removeWatchers find this exact watcher instance later.
     */
    private void attachWatcher(BaseViewHolder helper, int id, int position, ContactsBean item) {
        EditText editText = helper.getView(id);
        MyTextWatcher watcher = new MyTextWatcher(id, position, item);
        editText.addTextChangedListener(watcher);
        editText.setTag(id, watcher);
    }

    /**
     * Must cover the same seven ids as setWatcher; an id missing here would keep its old watcher
     * attached, so one EditText would write edits into two beans.
     */
    private void removeWatchers(BaseViewHolder helper) {
        int[] ids = {R.id.et_contact, R.id.et_phone, R.id.et_department, R.id.et_wechat,
                R.id.et_mail, R.id.et_interesting, R.id.et_home_address};
        for (int id : ids) {
            EditText editText = helper.getView(id);
            Object old = editText.getTag(id);
            if (old instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) old);
            }
            // Clears the tag even when no watcher was found, so no stale reference survives to the
            // next bind.
            editText.setTag(id, null);
        }
    }


    /**
     * Writes through the bean reference it was created with, not by looking up a position, so an
     * edit always reaches the object that was bound. Only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {
        private int id;
        private int position;
        ContactsBean item;

        public MyTextWatcher(int id, int position, ContactsBean item) {
            this.id = id;
            this.position = position;
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The field id selects which bean setter receives the full current text; an id outside
            // the seven cases is ignored.
            switch (id) {
                case R.id.et_contact:
                    item.setContactName(s.toString());
                    break;
                case R.id.et_phone:
                    item.setPhone(s.toString());
                    break;
                case R.id.et_department:
                    item.setDepartment(s.toString());
                    break;

                case R.id.et_wechat:
                    item.setWechat(s.toString());
                    break;
                case R.id.et_mail:
                    item.setEmail(s.toString());
                    break;
                case R.id.et_interesting:
                    item.setInterest(s.toString());
                    break;
                case R.id.et_home_address:
                    item.setHomeAddress(s.toString());
                    break;
            }
        }
    }
}
