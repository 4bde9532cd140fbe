/*
 * Declares the view and presenter contract for a paged customer-record list, where the requestAll
 * flag passed to refresh comes back to the view with the data.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.CustomerRecord;

public interface ProcessContract {

    interface ProcessView extends BaseView {

        void onError(String code,String msg);

        void refreshData(CustomerRecord record,boolean requestAll);
    }

    interface ProcessPresenter {

        void refresh(String customerId, int pageSize, int pageNum,boolean requestAll);

    }


}
