/*
 * Declares the view and presenter sides of brand choosing: the presenter runs brand, company and
 * customer searches, and the view gets first pages, further pages, company data and customer lists
 * back, or an error.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.BrandChoose;
import com.example.boleme.model.customer.ChildCompany;
import com.example.boleme.model.customer.CustomerList;

public interface BrandChooseContract {
    //view层接口
    interface BrandChooseView extends BaseView{
        void refreshData(BrandChoose brandChoose);
        void onError(String errorCode, String errorMsg);

        void loadMoreData(BrandChoose brandChoose);

        void onCompanyResult(ChildCompany company);

        void onCustomerRefresh(CustomerList customerList, boolean tag);
    }
    //presenter层接口
    interface BrandChoosePresenter{
        void refresh(String name, String industry);
        void queryCompany(String companyName);
        void loadMore(String pageNum);
        /**
         * mParams carries the page number first and the record condition second.
         */
        void queryCustomer(boolean tag, String... mParams);
        void queryCompany();
    }



}
