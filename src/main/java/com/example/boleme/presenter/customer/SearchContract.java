/*
 * Declares the presenter and view halves of the customer search screen. Presenter calls start
 * requests for the user's customers, the customer ocean, the info center, claims and info details,
 * and the view receives each result or error.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.customer.CustomerOcean;

public interface SearchContract {

    interface SearchPresenter {
        void refreshCustomer(String keyWord, int pageSize, int num, boolean tag, String can);

        void refreshOcean(String keyWord, int pageSize, int num, boolean tag);

        void robCustomer(String customerId);

        void searchMyCustomer(String name, int size, int num, boolean b, String type, String userId, String token);

        // 获取信息中心
        void refreshInfo(String name, int size, int num, boolean b);

        void robCustomerInfo(String customerId);

        void getInfoDetail(String customerId);
    }

    interface SearchView extends BaseView {
        /**
         * The boolean given to the refresh calls comes back here unchanged, next to the page it
         * belongs to.
         */
        void onCustomerRefresh(CustomerList customerList, boolean tag);

        void onError(String errorCode, String errorMsg);

        void onOceanRefresh(CustomerOcean customerOcean, boolean b);

        /**
         * Receives the whole BaseEntity of a customer claim; robCustomerInfo reports through
         * onInfoRobResult instead.
         */
        void onRobResult(BaseEntity entity);

        // 获取信息中心数据
        void onInfoRefresh(CustomerInfo customerInfo, boolean b);

        void onInfoRobResult(BaseEntity baseEntity);
    }
}
