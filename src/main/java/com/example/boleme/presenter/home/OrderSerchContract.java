/*
 * Declares the order search contract: the presenter searches by keyword, and the view receives an
 * OrderListModel or an error code and body.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.order.OrderListModel;

/**
 * 订单搜索
 */
public interface OrderSerchContract {

    interface OrderSerchPresenter {
        void getData(String keyWord);
    }

    interface OrderSerchView extends BaseView {
        void refreshData(OrderListModel entity);

        void onError(String errorCode, String errorBody);
    }
}
