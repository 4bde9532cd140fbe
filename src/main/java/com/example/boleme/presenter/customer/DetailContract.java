/*
 * Pairs the customer detail view's data and error callbacks with a presenter that loads a customer
 * by id and opens editing.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.DetailList;

public interface DetailContract {

    interface DetailView extends BaseView {

        void refreshData(DetailList list);

        void onError(String errorCode,String errorMsg);

    }

    interface DetailPresenter {

        void refresh(String customeId);

        void toAddCustomer(DetailList detail);

    }

}
