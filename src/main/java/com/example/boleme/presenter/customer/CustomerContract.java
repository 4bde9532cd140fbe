/*
 * Pairs the customer-list screen with its presenter. The presenter loads pages using a customer
 * filter, an action condition and sort settings, fetches choice data, reacts to three popup
 * selections and navigates to the detail, search and add screens. The view receives lists, choice
 * data and errors.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.request.CustomerListRequest;

public interface CustomerContract
{
    interface CustomerView extends BaseView
    {
        void refreshData(CustomerList ocean,boolean isLoadMore);

        void onError(String errorCode, String errorMsg);

        void setChooseData(CustomerChoose chooseData);
    }

    interface CustomerPresenter
    {
        /**
         * 加载最新数据
         */
        void refresh(CustomerListRequest.CustomerBean bean, CustomerListRequest.ActionBean condition,
                     String sortType,int pageNum, int pageSize, String sortKey,boolean isLoadMore);

        void popChooseEventClick(String condition);

        void popSortEventClick(String sortType);

        void getChooseData();

        void popAllEventClick(String defaultSort);

        void toDetailActivity(String customerId);

        void toSearchActivity();

        void toAddCustomerActivity();
    }
}
