/*
 * Contract for the lead pool screen: the presenter loads filtered pages, filter options, the pool
 * list and lead detail, and can claim a lead; each result has its own view callback, and all
 * failures share onError.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.PopInfoList;

/**
 * 线索池
 */
public interface CustomerInfoContract {

    interface CustomerInfoView extends BaseView {

        void refreshData(CustomerInfo info, boolean isRefresh);

        void onError(String errorCode, String errorMsg);

        void setChooseData(CustomerChoose chooseData);

        void onPoolResult(PopInfoList list);

        void robResult(BaseEntity entity);
    }

    interface CustomerInfoPresenter {

        /**
         * data: 行业、区域、来源、类型、每页条数、页码、排序
         */
        void refresh(boolean isRefresh, String... data);

        /**
         * A claim answers through robResult with the plain entity.
         */
        void robCustomerInfo(String customerId);

        void getInfoPool();

        void getChoose();

        void getInfoDetail(String customerId);
    }
}
