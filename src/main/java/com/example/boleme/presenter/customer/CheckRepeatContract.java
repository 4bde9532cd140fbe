/*
 * Declares the view and presenter sides for CheckRepeat data: the presenter refreshes, fetches
 * detail by email address and has two calls per customer id, and the view gets the data, a
 * BaseEntity through onRobResult, or an error.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CheckRepeat;

public interface CheckRepeatContract {
    //view层接口
    interface CheckRepeatView extends BaseView{
        void refreshData(CheckRepeat checkRepeat, boolean tag);
        void onError(String errorCode, String errorMsg);
        void onRobResult(BaseEntity baseEntity);

    }
    //presenter层接口
    interface CheckRepeatPresenter{
        void refresh(boolean tag, String... data);
        void getInfoDetail(String emailAddress);
        void robCustomer(String customerId);

        void robCustomerInfo(String customerId);
    }



}
