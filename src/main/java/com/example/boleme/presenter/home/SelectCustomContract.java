/*
 * Declares the customer picker contract: the presenter fetches one page of customers using page,
 * count, token and uid, and the view gets a CustomerList or an error.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.CustomerList;

/**
 * 选择客户
 */
public interface SelectCustomContract {

    interface SelectCustomPresenter {
        void getData(int page, int number, String token, String uid);
    }

    interface SelectCustomView extends BaseView {
        void refreshData(CustomerList entity);

        void onError(String errorCode, String errorBody);
    }
}
