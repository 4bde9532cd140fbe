/*
 * Declares the presenter and view for one order's details: the presenter fetches by order id, and
 * the view receives either the detail model or an error code and body.
 */
package com.example.boleme.presenter.order;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.order.OrderDetailModel;

/**
 * 订单详情
 */
public interface OrderDetailContract {

    interface OrderDetailPresenter {
        void getData(int orderid);
    }

    interface OrderDetailView extends BaseView {
        void refreshData(OrderDetailModel entity);

        void onError(String errorCode, String errorBody);
    }
}
