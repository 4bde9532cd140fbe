/*
 * Declares the view and presenter pair for the ocean list screen. The presenter loads pages, robs
 * a customer, loads filter choices, handles a confirm click and clears a message, and the view
 * receives each result or error.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerOcean;
import com.example.boleme.model.request.CustomerListRequest;

/**
 * Description : 公海池页面
 */
public interface CustomerOceanContract {


    interface CustomerOceanView extends BaseView {

        void refreshData(CustomerOcean ocean, boolean isRefresh);//刷新数据

        void robCustomerResult(BaseEntity ocean);//抢购

        void onError(String errorCode, String errorMsg);

        void setChooseData(CustomerChoose ocean);//设置框数据
    }

    interface CustomerOceanPresenter {
        /**
         * Paging arrives as ints and sort as a string; the view's refreshData takes the same
         * isRefresh flag back with the page.
         */
        void refresh(CustomerListRequest.CustomerBean data, CustomerListRequest.ActionBean actionBean, int pageNum, int pageSize, String sort, boolean isRefresh);//刷新数据

        void robCustomer(String customerId);//抢购

        void getChoose();//获取抢购框数据

        void popChooseEventClick(String result);//确定点击

        void clear(String messageId);
    }

}
