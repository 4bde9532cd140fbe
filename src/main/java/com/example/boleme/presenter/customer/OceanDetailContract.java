/*
 * Declares the ocean detail view's contract: one result callback per action plus a shared error
 * callback, and a presenter whose every action takes the customer id as a String argument. Most
 * action results arrive as a bare BaseEntity; only the detail and more-detail data have their own
 * models.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.MoreDetail;
import com.example.boleme.model.customer.OceanDetail;

public interface OceanDetailContract {

    interface OceanDetailView extends BaseView {

        void refreshData(OceanDetail list);

        void onError(String errorCode,String errorMsg);

        void robCustomerResult(BaseEntity entity);

        void onDetailResult(DetailList detail);

        void onMoreResult(MoreDetail detail);

        void onTransResult(BaseEntity entity);

        void onDelResult(BaseEntity entity);
    }

    interface OceanDetailPresenter {

        void refresh(String customeId);

        void robCustomer(String customId);

        void getDetail(String customerId);

        void getOceanMore(String customerId);

        void transToOther(String customerId);

        void delOceanCustomer(String customerId);
    }

}
