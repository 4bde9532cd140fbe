/*
 * Declares the presenter and view for a paged order list: the presenter asks for one page by page
 * number, page size and order type, and the view receives that page's model or an error code and
 * body.
 */
package com.example.boleme.presenter.order;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.order.OrderListModel;

/**
 * 订单列表
 */
public interface OrderListContract {

    interface OrderListPresenter {
        /**
         * 一页订单：页码、每页条数、订单类型
         */
        void getData(int page, int pageSize, int type);
    }

    interface OrderListView extends BaseView {
        void refreshData(OrderListModel entity);

        void onError(String errorCode, String errorBody);
    }
}
