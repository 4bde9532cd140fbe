/*
 * Contract for adding or editing a lead in two steps: checkCompany validates company data, and on
 * success the view's addContact starts the contact step, whose checkContact leads to addInfo or
 * updateInfo; results and errors come back through the view.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.request.AddCustomer;

import java.util.List;

/**
 * 新增/编辑线索
 */
public interface AddInfoContract {

    interface AddInfoView extends BaseView {

        /**
         * 公司信息校验通过，接着校验联系人
         */
        void addContact();

        void onAddResult(BaseEntity entity);

        void onUpdateResult(BaseEntity entity);

        void onError(String errorCode, String errorMsg);
    }

    interface AddInfoPresenter {

        void checkCompany(String id, String brand, String area, String province, String attribute, boolean isEnterprise,
                          String fullName, String industry, String describe, String address, String source, String phone);

        /**
         * 有id时更新线索，否则新增
         */
        void checkContact(List<AddCustomer.ContactsBean> contact);

        void addInfo();

        void updateInfo();
    }
}
