/*
 * Pairs the customer detail screen with its presenter. Each of the seven presenter methods takes a
 * single string id. The view has one callback per reply type plus a shared onError: three
 * callbacks receive typed models and three receive a plain BaseEntity with no payload type.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.CustomerDetail;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.MoreDetail;

public interface CustomerDetailContract
{
    interface CustomerDetailView extends BaseView
    {
        void refreshData(CustomerDetail list);

        void onError(String errorCode, String errorMsg);

        void onMoreResult(MoreDetail detail);


        void onDelResult(BaseEntity entity);

        void onTransferResult(BaseEntity entity);

        void onDetailResult(DetailList entity);

        void onTransOtherResult(BaseEntity entity);
    }

    interface CustomerDetailPresenter
    {
        void refresh(String customerId);

        void getMore(String customerId);

        void delCustomer(String id);

        void transferToOcean(String id);

        void getDetail(String customerId);

        void clear(String id);

        void transToOther(String id);
    }
}
