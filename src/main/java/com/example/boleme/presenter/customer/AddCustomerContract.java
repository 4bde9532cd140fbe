/*
 * View and presenter contract for adding or editing a customer, with validation split into four
 * chained steps. The presenter checks company data, then actions, then the executor, then
 * contacts, and each view callback signals that the next step should run. The contact check ends
 * in addCustomer or updateCustomer. queryCompany feeds onCompanyResult, and failures arrive
 * through onError with a code and a message.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.request.AddCustomer;

import java.util.List;

/**
 * 新增/编辑客户
 */
public interface AddCustomerContract {

    interface AddCustomerView extends BaseView {

        void onCompanyResult(ChildCompany childCompany);

        /**
         * 公司信息校验通过，接着校验客户行为
         */
        void addAction();

        /**
         * 客户行为校验通过，接着校验执行人
         */
        void addExecutor();

        /**
         * 执行人已记下，接着校验联系人
         */
        void addContact();

        void onAddResult(BaseEntity addCustomer);

        void onEditResult(BaseEntity addCustomer);

        void onError(String code, String error);
    }

    interface AddCustomerPresenter {

        /**
         * 查询分公司
         */
        void queryCompany();

        /**
         * Takes the whole company form as separate strings plus isHead; the argument order must
         * match the implementation exactly, since most parameters are Strings and a swap still
         * compiles.
         */
        void checkCompany(int type, String status, String id, String brand, String area, String province, String attribute, boolean isHead, String fullName, String industry, String describe,
                          String address, String source, String level, String money, String followStatus, String childCompany, String tel, String attitude, String dutyUserId, String dutyDepartmentId, String belong);

        void checkAction(String id, String meet, String weChat, String dinner, String gift, String office, String home, String advertise, String submitPlan, String deal, String introduce);

        void checkExecutor(String id, String userName, String tel, String sex, String department, String role, String wechat, String email);

        /**
         * 联系人校验通过后新增或更新客户
         */
        void checkContact(List<AddCustomer.ContactsBean> contact);

        void addCustomer();

        void updateCustomer();
    }
}
