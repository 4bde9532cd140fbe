/*
 * Contract for a customer's reminder list: getRemindInfo loads one page from varargs strings, and
 * onRemindResult gets that page with the isRefresh flag.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.RemindEntity;

/**
 * 客户提醒列表
 */
public interface RemindContract {

    interface RemindView extends BaseView {

        void onRemindResult(RemindEntity remindEntity, boolean isRefresh);

        void onError(String code, String message);
    }

    interface RemindPresenter {

        /**
         * str: 客户id、每页条数、页码
         */
        void getRemindInfo(boolean isRefresh, String... str);
    }
}
