/*
 * Contract for picking cooperators: refresh loads a page of candidates filtered by user name,
 * addRequestData takes the checked rows, onRequest receives the chosen ids, and add submits a
 * cooperator for the customer.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.TotalCooperate;

import java.util.List;

/**
 * 选择协作人
 */
public interface ChooseCustomerContract {

    interface ChooseCustomerView extends BaseView {

        /**
         * 选中协作人的id，逗号分隔
         */
        void onRequest(String cooperates);

        void refreshData(TotalCooperate list, boolean isRefresh);

        void onAddResult(BaseEntity entity);

        void onError(String errorCode, String errorMsg);
    }

    interface ChooseCustomerPresenter {

        /**
         * Note the order: page number comes before page size, the reverse of CoordinatorContract.
         */
        void refresh(String customerId, String userName, String pageNum, String pageSize, boolean isRefresh);

        void add(String customerId, String cooperatorId);

        /**
         * 收集勾选的协作人
         */
        void addRequestData(List<TotalCooperate.ListBean> data);
    }
}
