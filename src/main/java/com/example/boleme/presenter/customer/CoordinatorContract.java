/*
 * Contract for a customer's cooperator list: it loads pages, deletes a cooperator and moves on to
 * adding more, with results and errors sent to the view.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CooperatorList;

/**
 * 客户协作人
 */
public interface CoordinatorContract {

    interface CoordinatorView extends BaseView {

        void refreshData(CooperatorList result, boolean isRefresh);

        void onDelResult(BaseEntity result);

        void onError(String errorCode, String errorMsg);
    }

    interface CoordinatorPresenter {

        /**
         * Paging is int here, with pageSize before pageNum.
         */
        void refresh(String customerId, String userName, int pageSize, int pageNum, boolean isRefresh);

        void del(String id, String customerId, String cooperateId);

        void toAddCooperatorActivity(String customerId, int num);
    }
}
