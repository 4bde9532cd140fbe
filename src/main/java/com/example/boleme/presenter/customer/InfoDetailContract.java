/*
 * Contract for the lead detail screen: it loads the detail and the "more" data, and can claim,
 * delete, move the lead to the pool or hand it to someone else, each action reporting to its own
 * view callback.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.customer.MoreDetail;

/**
 * 线索详情
 */
public interface InfoDetailContract {

    interface InfoDetailView extends BaseView {

        void refreshData(InfoDetail list);

        /**
         * 抢线索、删除线索的结果
         */
        void dealResult(BaseEntity entity);

        void onMoreResult(MoreDetail detail);

        void onTransferResult(BaseEntity entity);

        void onOtherResult(BaseEntity entity);

        void onError(String errorCode, String errorMsg);
    }

    interface InfoDetailPresenter {

        void refresh(String customerId);

        void robCustomerInfo(String customerId);

        /**
         * Takes no id; the lead it acts on is not passed in here, and transfer works the same way.
         */
        void delInfo();

        /**
         * data: id、isOcean
         */
        void getInfoMore(String... data);

        /**
         * 转入线索池
         */
        void transfer();

        void transferToOther(String transferId);
    }
}
